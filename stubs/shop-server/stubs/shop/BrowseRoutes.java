// Shop server stub: search, product lists, product detail, favourites.
package stubs.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubs.shop.ShopServer.json;
import static stubs.shop.ShopServer.obj;
import static stubs.shop.ShopServer.ok;
import static stubs.shop.ShopServer.fail;
import static stubs.shop.ShopServer.needLogin;

class BrowseRoutes {
    static void register(ShopServer s) {
        // qtype: 0 sales, 1 price, 2 rating, 3 commission, descending; 4-7 the same ascending
        s.route("/shopapp/product_list.do", p -> {
            String name = p.getOrDefault("qproductname", ""), type = p.get("typeUuid");
            int qtype = Integer.parseInt(p.getOrDefault("qtype", "3"));
            Comparator<JsonObject> by = Comparator.comparingDouble(pr -> qtype % 4 == 0 ? num(pr, "sailNum")
                    : qtype % 4 == 1 ? num(pr, "sailPrice") : qtype % 4 == 2 ? rating(s, pr) : num(pr, "commission"));
            List<JsonObject> r = products(s, p.get("areaNo"), pr -> pr.get("productName").getAsString().contains(name)
                    && (type == null || type.equals(pr.get("ptype").getAsString()) || type.equals(parentType(s, pr))));
            r.sort(qtype < 4 ? by.reversed() : by);
            return json(obj("success", true, "data", obj("productList", s.page(plists(r), p))));
        });
        // ptype: 1 bargains (biggest cut first), 2 hot sellers, 3 recommended, 4 new arrivals (newest first)
        s.route("/shopapp/other_plist.do", p -> {
            String ptype = p.get("ptype");
            List<JsonObject> r = products(s, p.get("areaNo"), pr -> "1".equals(ptype) || flag(pr, "2".equals(ptype) ? "hotSale"
                    : "3".equals(ptype) ? "recommend" : "newProduct"));
            if ("1".equals(ptype)) r.sort(Comparator.comparingDouble(pr -> num(pr, "sailPrice") / num(pr, "marketPrice")));
            if ("2".equals(ptype)) r.sort(Comparator.comparingDouble((JsonObject pr) -> num(pr, "sailNum")).reversed());
            if ("4".equals(ptype)) r.sort(Comparator.comparing((JsonObject pr) -> pr.get("createTime").getAsString()).reversed());
            return json(obj("success", true, "list", s.page(plists(r), p)));
        });
        // the flash sale's products on the shelf (no area is sent), none once it has ended
        s.route("/shopapp/promotion_plist.do", p -> {
            JsonObject pro = s.db.getAsJsonObject("promotion");
            JsonArray list = new JsonArray();
            if (pro.get("uuid").getAsString().equals(p.get("proUuid")) && ShopServer.now().compareTo(pro.get("endDate").getAsString()) < 0) {
                for (JsonElement e : pro.getAsJsonArray("products")) {
                    JsonObject pr = s.product(e.getAsJsonObject().get("puuid").getAsString());
                    if (!pr.get("shelve").getAsBoolean()) continue;
                    JsonObject o = ShopServer.pick(pr, "createTime", "productName", "productNo", "sailPrice", "picImg");
                    o.add("puuid", pr.get("uuid"));
                    o.add("proUuid", pro.get("uuid"));
                    o.add("proPrice", e.getAsJsonObject().get("proPrice"));
                    list.add(o);
                }
            }
            return json(obj("success", true, "list", list));
        });
        // a product not sold in the area shows as off the shelf there
        s.route("/shopapp/get_product.do", p -> {
            JsonObject pr = s.product(p.get("puuid"));
            if (pr == null) return fail("没有这个商品");
            JsonObject d = ShopServer.pick(pr, "productName", "productNo", "sailPrice", "marketPrice", "sailNum", "createTime",
                    "areaNo", "brand", "productWeight", "productDesc", "store", "pbases");
            d.addProperty("shelve", ShopServer.sells(pr, p.get("areaNo")));
            List<JsonObject> cs = new ArrayList<>();
            for (JsonElement e : s.list("comments")) {
                if (e.getAsJsonObject().get("productUuid").getAsString().equals(pr.get("uuid").getAsString())) cs.add(e.getAsJsonObject());
            }
            cs.sort(Comparator.comparing((JsonObject c) -> c.get("createTime").getAsString()).reversed());
            JsonArray comments = new JsonArray();
            for (JsonObject c : cs) comments.add(ShopServer.pick(c, "userNo", "content", "createTime", "pstar"));
            d.add("commentList", comments);
            return json(obj("success", true, "data", d));
        });
        s.route("/shopapp/if_productfavorite.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return json(obj("success", false, "msg", "请先登录", "resp", "0"));
            boolean in = u.getAsJsonArray("favorites").contains(new JsonPrimitive(p.get("puuid")));
            return json(obj("success", true, "resp", in ? "99" : "0"));
        });
        s.route("/shopapp/save_productfavorite.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            if (s.product(p.get("puuid")) == null) return fail("没有这个商品");
            JsonArray f = u.getAsJsonArray("favorites");
            if (!f.contains(new JsonPrimitive(p.get("puuid")))) f.add(p.get("puuid"));
            return ok("收藏成功");
        });
        s.route("/shopapp/del_productfavorite.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            u.getAsJsonArray("favorites").remove(new JsonPrimitive(p.get("puuid")));
            return ok("取消收藏");
        });
        // the newest favourite first
        s.route("/shopapp/favorites.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            JsonArray all = new JsonArray();
            JsonArray f = u.getAsJsonArray("favorites");
            for (int i = f.size() - 1; i >= 0; i--) all.add(ShopServer.plist(s.product(f.get(i).getAsString())));
            return json(obj("success", true, "list", s.page(all, p)));
        });
        s.route("/shopapp/carts_val.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            String err = cartError(s, u, p);
            return err == null ? ok("") : fail(err);
        });
        // adds to the product's cart row, or a new row (selected)
        s.route("/shopapp/add_cart.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            String err = cartError(s, u, p);
            if (err != null) return fail(err);
            JsonObject row = ShopServer.find(u.getAsJsonArray("carts"), "puuid", p.get("puuid"));
            int n = Integer.parseInt(p.get("pnum"));
            if (row != null) row.addProperty("pnum", row.get("pnum").getAsInt() + n);
            else u.getAsJsonArray("carts").add(obj("puuid", p.get("puuid"), "pnum", n, "csel", "0"));
            return ok("已加入购物车");
        });
    }

    // why pnum more of the product cannot go into the user's cart in the area, or null
    private static String cartError(ShopServer s, JsonObject u, Map<String, String> p) {
        JsonObject pr = s.product(p.get("puuid"));
        if (pr == null || !pr.get("shelve").getAsBoolean()) return "商品已下架";
        if (!ShopServer.sells(pr, p.get("areaNo"))) return "该商品不在配送地区";
        int n = Integer.parseInt(p.get("pnum"));
        JsonObject row = ShopServer.find(u.getAsJsonArray("carts"), "puuid", p.get("puuid"));
        int left = pr.get("store").getAsInt() - (row == null ? 0 : row.get("pnum").getAsInt());
        if (n < 1) return "购买数量至少为1件";
        if (n > left) return left > 0 ? "库存不足，最多还能买" + left + "件" : "库存不足";
        return null;
    }

    private static List<JsonObject> products(ShopServer s, String areaNo, Predicate<JsonObject> which) {
        List<JsonObject> r = new ArrayList<>();
        for (JsonElement e : s.list("products")) {
            JsonObject pr = e.getAsJsonObject();
            if (ShopServer.sells(pr, areaNo) && which.test(pr)) r.add(pr);
        }
        return r;
    }

    // list rows; the app shows a row's seqNo as the number sold
    private static JsonArray plists(List<JsonObject> products) {
        JsonArray a = new JsonArray();
        for (JsonObject pr : products) {
            JsonObject o = ShopServer.plist(pr);
            o.add("seqNo", pr.get("sailNum"));
            a.add(o);
        }
        return a;
    }

    private static double num(JsonObject o, String key) {
        return o.get(key).getAsDouble();
    }

    private static boolean flag(JsonObject o, String key) {
        return o.has(key) && o.get(key).getAsBoolean();
    }

    // the mean stars of the product's comments, 0 with none
    private static double rating(ShopServer s, JsonObject pr) {
        double sum = 0;
        int n = 0;
        for (JsonElement e : s.list("comments")) {
            JsonObject c = e.getAsJsonObject();
            if (c.get("productUuid").getAsString().equals(pr.get("uuid").getAsString())) {
                sum += c.get("pstar").getAsDouble();
                n++;
            }
        }
        return n == 0 ? 0 : sum / n;
    }

    // the uuid of the type whose children hold the product's type
    private static String parentType(ShopServer s, JsonObject pr) {
        for (JsonElement t : s.list("ptypes")) {
            if (ShopServer.find(t.getAsJsonObject().getAsJsonArray("children"), "uuid", pr.get("ptype").getAsString()) != null) {
                return t.getAsJsonObject().get("uuid").getAsString();
            }
        }
        return null;
    }
}

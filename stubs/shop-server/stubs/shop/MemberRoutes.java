// Shop server stub: addresses, invoices, red packets, points, gift cards, balance, my comments.
package stubs.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;

import static stubs.shop.ShopServer.fail;
import static stubs.shop.ShopServer.find;
import static stubs.shop.ShopServer.json;
import static stubs.shop.ShopServer.needLogin;
import static stubs.shop.ShopServer.obj;
import static stubs.shop.ShopServer.ok;

class MemberRoutes {
    static void register(ShopServer s) {
        s.route("/shopapp/query_menberadress.do", rows(s, "addresses", false));
        s.route("/shopapp/save_menberadress.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            JsonArray all = u.getAsJsonArray("addresses");
            String uuid = p.get("uuid");
            JsonObject a;
            if (uuid == null || uuid.isEmpty()) {
                a = obj("uuid", "a" + UUID.randomUUID().toString().substring(0, 8), "userNo", u.get("userNo"));
                all.add(a);
            } else if ((a = find(all, "uuid", uuid)) == null) {
                return fail("地址不存在");
            }
            for (String k : new String[] {"receiveName", "mobile", "telephone", "postCode", "address"}) a.addProperty(k, p.get(k));
            // the names come from the area numbers
            for (String[] l : new String[][] {{"areaNo1", "areaName1"}, {"areaNo2", "areaName2"}, {"areaNo", "areaName"}}) {
                a.addProperty(l[0], p.get(l[0]));
                a.addProperty(l[1], areaName(s.list("areas"), p.get(l[0])));
            }
            if ("true".equals(p.get("isDefault"))) setDefault(all, a);
            else a.addProperty("isDefault", false);
            return ok("保存成功");
        });
        s.route("/shopapp/del_menberadress.do", p -> remove(s, p, "addresses"));
        s.route("/shopapp/set_default.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            JsonObject a = find(u.getAsJsonArray("addresses"), "uuid", p.get("uuid"));
            if (a == null) return fail("地址不存在");
            setDefault(u.getAsJsonArray("addresses"), a);
            return ok("设置成功");
        });
        s.route("/shopapp/query_userbill.do", rows(s, "bills", false));
        s.route("/shopapp/save_userbill.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            String name = p.get("billName") == null ? "" : p.get("billName").trim();
            if (name.isEmpty()) return fail("请输入发票抬头");
            JsonArray all = u.getAsJsonArray("bills");
            JsonObject b;
            if (p.get("uuid") == null) {
                b = obj("uuid", "b" + UUID.randomUUID().toString().substring(0, 8));
                all.add(b);
            } else if ((b = find(all, "uuid", p.get("uuid"))) == null) {
                return fail("发票不存在");
            }
            b.addProperty("billType", p.get("billType"));
            b.addProperty("billName", name);
            if ("true".equals(p.get("isDefault"))) setDefault(all, b);
            else b.addProperty("isDefault", false);
            return ok("保存成功");
        });
        s.route("/shopapp/del_userbill.do", p -> remove(s, p, "bills"));
        s.route("/shopapp/has_use_redbag.do", p -> redbags(s, p, "used"));
        s.route("/shopapp/not_use_redbag.do", p -> redbags(s, p, "unused"));
        s.route("/shopapp/out_date_redbag.do", p -> redbags(s, p, "expired"));
        s.route("/shopapp/get_pointrecords.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            JsonArray r = new JsonArray();
            for (JsonElement e : u.getAsJsonArray("pointRecords")) {
                if (p.get("ptype") == null || p.get("ptype").equals(e.getAsJsonObject().get("dtype").getAsString())) r.add(e);
            }
            return json(obj("success", true, "list", s.page(r, p)));
        });
        s.route("/shopapp/get_deductrecords.do", rows(s, "balanceRecords", true));
        s.route("/shopapp/gift_cards.do", rows(s, "giftCards", true));
        s.route("/shopapp/gift_card_val.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            JsonArray cards = u.getAsJsonArray("giftCards");
            if (cards.size() == 0) return fail("暂无礼品卡");
            JsonObject c = cards.get(cards.size() - 1).getAsJsonObject();
            return json(obj("success", true, "msg", "", "data",
                    obj("cardNo", c.get("cardNo"), "giftCardMoney", c.get("giftCardMoney"), "balance", u.get("balance"))));
        });
        s.route("/shopapp/my_comment.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            JsonArray r = new JsonArray();
            for (JsonElement e : s.list("comments")) {
                JsonObject c = e.getAsJsonObject();
                if (!c.get("userNo").equals(u.get("userNo"))) continue;
                JsonObject row = ShopServer.pick(s.product(c.get("productUuid").getAsString()), "productName", "seqNo", "picImg");
                for (String k : new String[] {"productUuid", "userNo", "content", "pstar", "createTime"}) row.add(k, c.get(k));
                r.add(row);
            }
            return json(obj("success", true, "list", s.page(r, p)));
        });
    }

    // the user's red packets in one state: used (has a useDate), expired (past its endDate), or unused
    private static String redbags(ShopServer s, Map<String, String> p, String state) {
        JsonObject u = s.userOf(p);
        if (u == null) return needLogin();
        JsonArray r = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("redBags")) {
            JsonObject b = e.getAsJsonObject();
            String st = b.has("useDate") ? "used" : b.get("endDate").getAsString().compareTo(ShopServer.now()) < 0 ? "expired" : "unused";
            if (st.equals(state)) r.add(b);
        }
        return json(obj("success", true, "data", obj("redBagList", s.page(r, p), "totalNum", r.size())));
    }

    // the user's rows of this list, a page of them when paged
    private static ShopServer.Route rows(ShopServer s, String key, boolean paged) {
        return p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            return json(obj("success", true, "list", paged ? s.page(u.getAsJsonArray(key), p) : u.getAsJsonArray(key)));
        };
    }

    private static String remove(ShopServer s, Map<String, String> p, String key) {
        JsonObject u = s.userOf(p);
        if (u == null) return needLogin();
        JsonObject o = find(u.getAsJsonArray(key), "uuid", p.get("uuid"));
        if (o == null) return fail("记录不存在");
        u.getAsJsonArray(key).remove(o);
        return ok("删除成功");
    }

    // only one row of the list is the default
    private static void setDefault(JsonArray all, JsonObject row) {
        for (JsonElement e : all) e.getAsJsonObject().addProperty("isDefault", e == row);
    }

    private static String areaName(JsonArray level, String areaNo) {
        if (level == null) return null;
        for (JsonElement e : level) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("areaNo").getAsString().equals(areaNo)) return a.get("areaName").getAsString();
            String n = areaName(a.getAsJsonArray("subAreas"), areaNo);
            if (n != null) return n;
        }
        return null;
    }
}

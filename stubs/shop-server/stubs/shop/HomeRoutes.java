// Shop server stub: init (DES key, areas, cancel days), home page, area lists, cart badge.
package stubs.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import static stubs.shop.ShopServer.json;
import static stubs.shop.ShopServer.obj;
import static stubs.shop.ShopServer.pick;

class HomeRoutes {
    static void register(ShopServer s) {
        s.route("/shopapp/init.do", p -> {
            JsonObject d = s.db.getAsJsonObject("shop").deepCopy();
            d.addProperty("desKey", s.desKey);
            d.add("sendList", areas(s.list("areas")));
            return json(obj("data", d));
        });
        s.route("/shopapp/getArea.do", p -> json(obj("list", areas(subAreas(s.list("areas"), p.get("areaNo"))))));
        s.route("/shopapp/getArea2.do", p -> json(obj("list", areas(subAreas(s.list("areas"), p.get("areaNo"))))));
        s.route("/shopapp/home.do", p -> {
            String areaNo = p.get("areaNo");
            JsonArray floors = new JsonArray();
            for (JsonElement f : s.list("floors")) {
                JsonArray plist = new JsonArray();
                for (JsonElement e : s.list("products")) {
                    JsonObject pr = e.getAsJsonObject();
                    if (pr.get("ptype").equals(f.getAsJsonObject().get("ptype")) && ShopServer.sells(pr, areaNo)) plist.add(ShopServer.plist(pr));
                }
                floors.add(obj("floorName", f.getAsJsonObject().get("floorName"), "plist", plist));
            }
            JsonObject pro = s.db.getAsJsonObject("promotion");
            JsonObject d = obj("rollPics", s.list("rollPics"), "floors", floors, "ptypes", s.list("ptypes"));
            if (ShopServer.now().compareTo(pro.get("endDate").getAsString()) < 0) {
                d.add("pro", obj("uuid", pro.get("uuid"), "startDate", pro.get("startDate"), "endDate", pro.get("endDate"),
                        "products", proProducts(s, pro, areaNo)));
            }
            return json(obj("data", d));
        });
        s.route("/shopapp/carts_num.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return json(obj("success", false, "msg", "请先登录", "count", 0));
            return json(obj("success", true, "count", u.getAsJsonArray("carts").size()));
        });
    }

    /** The promotion's products sold in the area, as the app's Product (with proPrice). */
    static JsonArray proProducts(ShopServer s, JsonObject pro, String areaNo) {
        JsonArray r = new JsonArray();
        for (JsonElement e : pro.getAsJsonArray("products")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject pr = s.product(item.get("puuid").getAsString());
            if (!ShopServer.sells(pr, areaNo)) continue;
            JsonObject o = pick(pr, "createTime", "productName", "productNo", "sailPrice", "picImg");
            o.add("puuid", pr.get("uuid"));
            o.add("proUuid", pro.get("uuid"));
            o.add("proPrice", item.get("proPrice"));
            r.add(o);
        }
        return r;
    }

    // the sub-areas of the area with this number, at any level
    private static JsonArray subAreas(JsonArray level, String areaNo) {
        if (level == null) return new JsonArray();
        for (JsonElement e : level) {
            JsonObject a = e.getAsJsonObject();
            if (a.get("areaNo").getAsString().equals(areaNo)) return a.has("subAreas") ? a.getAsJsonArray("subAreas") : new JsonArray();
            JsonArray r = subAreas(a.getAsJsonArray("subAreas"), areaNo);
            if (r.size() > 0) return r;
        }
        return new JsonArray();
    }

    // SendList rows, without their sub-areas
    private static JsonArray areas(JsonArray level) {
        JsonArray r = new JsonArray();
        for (JsonElement e : level) r.add(pick(e.getAsJsonObject(), "areaNo", "areaName", "areaType", "ifTop"));
        return r;
    }
}

// Shop server stub: orders, returns, refunds, comments.
package stubs.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

import static stubs.shop.ShopServer.fail;
import static stubs.shop.ShopServer.json;
import static stubs.shop.ShopServer.obj;
import static stubs.shop.ShopServer.ok;
import static stubs.shop.ShopServer.pick;

class OrderRoutes {
    static final String[] ORDER = { "orderNo", "userNo", "totalMoney", "orderStatus", "receiveUuid", "payStatus", "sendGoodsNo",
            "reGoodssendGoodsNo", "logisticUuid", "productNum", "realPay", "postFee", "userPoint", "pointOrRedBag", "redBagUuid",
            "billUuid", "sendTime", "userLeaveWord" };
    static final String[] PBEAN = { "uuid", "createTime", "seqNo", "productName", "productNo", "sailPrice", "marketPrice", "picImg",
            "brand", "productWeight", "sailNum", "areaNo" };

    static void register(ShopServer s) {
        // each list path and the order statuses it shows
        list(s, "all_orders", o -> true);
        list(s, "wait_pay_orders", o -> status(o) == -1 && "0".equals(str(o, "payStatus")));
        list(s, "wait_send_orders", o -> status(o) == 0);
        list(s, "wait_receipt_orders", o -> status(o) == 1);
        list(s, "wait_comment_orders", o -> status(o) == 2);
        list(s, "wait_check_orders", o -> status(o) == 41);
        list(s, "has_check_orders", o -> status(o) == 50 || status(o) == 51 || status(o) == 6);
        list(s, "has_ncheck_orders", o -> status(o) == 80);
        list(s, "has_complete_orders", o -> status(o) == 7 && returned(o));
        list(s, "has_refundsq_orders", o -> status(o) == 4);
        list(s, "agree_refund_orders", o -> status(o) == 5);
        list(s, "nagree_refund_orders", o -> status(o) == 8);
        list(s, "success_refund_orders", o -> status(o) == 7 && !returned(o));

        s.route("/shopapp/view_order.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return ShopServer.needLogin();
            JsonObject o = ShopServer.find(u.getAsJsonArray("orders"), "orderNo", p.get("orderNo"));
            if (o == null) return fail("没有这个订单");
            JsonObject d = o.deepCopy();
            d.add("products", lines(s, o));
            d.addProperty("userNo", u.get("userNo").getAsString());
            JsonObject a = ShopServer.find(u.getAsJsonArray("addresses"), "uuid", str(o, "receiveUuid"));
            if (a != null) {
                for (String k : new String[] { "receiveName", "mobile", "telephone", "postCode", "address" }) d.add(k, a.get(k));
                d.add("adareaName1", a.get("areaName1"));
                d.add("adareaName2", a.get("areaName2"));
                d.add("adareaName", a.get("areaName"));
            }
            JsonObject b = ShopServer.find(u.getAsJsonArray("bills"), "uuid", str(o, "billUuid"));
            if (b != null) d.add("userBillBean", b.deepCopy());
            JsonObject t = o.has("sendUserTime") ? ShopServer.find(s.list("sendTimes"), "codeValue", str(o, "sendUserTime")) : null;
            if (t != null) d.add("sendUserTime1", t.get("codeName"));
            return json(obj("success", true, "data", d));
        });

        s.route("/shopapp/mod_order.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return ShopServer.needLogin();
            JsonObject o = ShopServer.find(u.getAsJsonArray("orders"), "orderNo", p.get("orderNo"));
            if (o == null) return fail("没有这个订单");
            int st = status(o);
            String otype = String.valueOf(p.get("otype"));
            switch (otype) {
                case "0": // cancel an unpaid order: what it deducted goes back
                    if (st != -1 || !"0".equals(str(o, "payStatus"))) break;
                    giveBack(u, o);
                    return move(o, 3, null, "订单已取消");
                case "2":
                    if (st != 1) break;
                    return move(o, 2, "receiveTime", "已确认收货");
                case "41":
                    if (st != 0) break;
                    return move(o, 4, "refundDate", "退款申请已提交，请等待审核");
                case "42": // again, with the products of the last return, or all of them
                    if (st != 80 && st != 7) break;
                    if (!returned(o)) for (JsonElement e : o.getAsJsonArray("products")) mark(e.getAsJsonObject(), e.getAsJsonObject().get("pnum").getAsInt());
                    o.remove("reGoodssendGoodsNo");
                    o.remove("reGoodsLogic");
                    return move(o, 41, "reGoodsTime", "退货申请已提交，请等待审核");
                case "421":
                    if (st != 41) break;
                    for (JsonElement e : o.getAsJsonArray("products")) mark(e.getAsJsonObject(), 0);
                    o.remove("reGoodsTime");
                    return move(o, commented(o) ? 9 : 2, null, "已取消退货申请");
                case "422":
                    if (st != 4 && st != 5 && st != 8) break;
                    o.remove("refundDate");
                    o.remove("refundMoney");
                    return move(o, 0, null, "已取消退款申请");
                default:
                    return fail("未知的操作");
            }
            return fail("订单当前状态不能进行此操作");
        });

        // puuids: "uuid,count#uuid,count", the products to return and how many of each
        s.route("/shopapp/regoos_order.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return ShopServer.needLogin();
            JsonObject o = ShopServer.find(u.getAsJsonArray("orders"), "orderNo", p.get("orderNo"));
            if (o == null) return fail("没有这个订单");
            if (status(o) != 2 && status(o) != 9) return fail("订单当前状态不能申请退货");
            String puuids = p.get("puuids");
            if (puuids == null || puuids.isEmpty()) return fail("您没有选择退货商品！");
            JsonArray lines = o.getAsJsonArray("products");
            List<Object[]> picks = new ArrayList<>();
            for (String item : puuids.split("#")) {
                String[] uc = item.split(",");
                JsonObject line = uc.length == 2 ? ShopServer.find(lines, "productUuid", uc[0]) : null;
                int n = line == null || !uc[1].matches("\\d+") ? 0 : Integer.parseInt(uc[1]);
                if (n < 1 || n > line.get("pnum").getAsInt()) return fail("退货商品或数量有误");
                picks.add(new Object[] { line, n });
            }
            for (Object[] pk : picks) mark((JsonObject) pk[0], (Integer) pk[1]);
            return move(o, 41, "reGoodsTime", "退货申请已提交，请等待审核");
        });

        s.route("/shopapp/save_comment.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return ShopServer.needLogin();
            JsonObject o = ShopServer.find(u.getAsJsonArray("orders"), "orderNo", p.get("orderNo"));
            JsonObject line = o == null ? null : ShopServer.find(o.getAsJsonArray("products"), "productUuid", p.get("productUuid"));
            if (line == null) return fail("订单中没有这个商品");
            if (line.get("comment").getAsInt() == 1) return fail("该商品已评价");
            String content = p.get("content");
            if (content == null || content.trim().isEmpty()) return fail("请填写评论内容");
            s.list("comments").add(obj("productUuid", p.get("productUuid"), "userNo", u.get("userNo"), "orderNo", str(o, "orderNo"),
                    "content", content, "pstar", Integer.parseInt(p.get("pstar")), "lstar", Integer.parseInt(p.get("lstar")), "createTime", ShopServer.now()));
            line.addProperty("comment", 1);
            if (status(o) == 2 && commented(o)) o.addProperty("orderStatus", 9);
            return ok("评价成功");
        });

        s.route("/shopapp/logics.do", p -> {
            if (s.userOf(p) == null) return ShopServer.needLogin();
            JsonArray r = new JsonArray();
            for (JsonElement e : s.list("logistics")) r.add(pick(e.getAsJsonObject(), "companyName"));
            return json(obj("list", r));
        });

        s.route("/shopapp/input_goodsno.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return ShopServer.needLogin();
            JsonObject o = ShopServer.find(u.getAsJsonArray("orders"), "orderNo", p.get("orderNo"));
            if (o == null) return fail("没有这个订单");
            if (status(o) != 50) return fail("订单当前状态不能填写退货单号");
            String no = p.get("sendGoodsNo");
            if (no == null || no.trim().isEmpty()) return fail("请填写退货单号");
            if (ShopServer.find(s.list("logistics"), "companyName", p.get("regoodLogic")) == null) return fail("请选择物流公司");
            o.addProperty("reGoodssendGoodsNo", no.trim());
            o.addProperty("reGoodsLogic", p.get("regoodLogic"));
            return move(o, 51, null, "退货单号已提交");
        });
    }

    // a list path: page "pageNo" of the user's orders that pass, newest first
    private static void list(ShopServer s, String name, Predicate<JsonObject> shows) {
        s.route("/shopapp/" + name + ".do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return ShopServer.needLogin();
            List<JsonObject> picked = new ArrayList<>();
            for (JsonElement e : u.getAsJsonArray("orders")) if (shows.test(e.getAsJsonObject())) picked.add(e.getAsJsonObject());
            picked.sort(Comparator.comparing((JsonObject o) -> str(o, "createTime")).reversed());
            JsonArray all = new JsonArray();
            for (JsonObject o : picked) {
                JsonObject r = pick(o, ORDER);
                r.add("userNo", u.get("userNo"));
                r.add("products", lines(s, o));
                all.add(r);
            }
            return json(obj("list", s.page(all, p)));
        });
    }

    // the order's lines as the app's Products: name, picture and pbean from the catalogue
    private static JsonArray lines(ShopServer s, JsonObject o) {
        JsonArray r = new JsonArray();
        for (JsonElement e : o.getAsJsonArray("products")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            JsonObject pr = s.product(line.get("productUuid").getAsString());
            line.add("productName", pr.get("productName"));
            line.add("productImg", pr.get("picImg"));
            line.add("createTime", pr.get("createTime"));
            line.add("seqNo", pr.get("seqNo"));
            line.add("marketPrice", pr.get("marketPrice"));
            line.add("pbean", pick(pr, PBEAN));
            r.add(line);
        }
        return r;
    }

    private static String move(JsonObject o, int status, String timeField, String msg) {
        o.addProperty("orderStatus", status);
        if (timeField != null) o.addProperty(timeField, ShopServer.now());
        ShopServer.log("order " + str(o, "orderNo") + " -> " + status);
        return ok(msg);
    }

    // points, red packet and balance the order deducted go back to the user
    private static void giveBack(JsonObject u, JsonObject o) {
        int por = o.has("pointOrRedBag") ? o.get("pointOrRedBag").getAsInt() : -1;
        if (por == 0) u.addProperty("point", u.get("point").getAsInt() + o.get("userPoint").getAsInt());
        JsonObject rb = por == 1 ? ShopServer.find(u.getAsJsonArray("redBags"), "uuid", str(o, "redBagUuid")) : null;
        if (rb != null) {
            rb.remove("useDate");
            rb.remove("orderNo");
        }
        double paid = o.has("deductMoney") ? o.get("deductMoney").getAsDouble() : 0;
        if (paid > 0) u.addProperty("balance", u.get("balance").getAsDouble() + paid);
    }

    private static void mark(JsonObject line, int repnum) {
        line.addProperty("repnum", repnum);
        line.addProperty("reGoods", repnum > 0 ? 1 : 0);
    }

    private static int status(JsonObject o) {
        return o.get("orderStatus").getAsInt();
    }

    private static boolean returned(JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("products")) if (e.getAsJsonObject().get("repnum").getAsInt() > 0) return true;
        return false;
    }

    private static boolean commented(JsonObject o) {
        for (JsonElement e : o.getAsJsonArray("products")) if (e.getAsJsonObject().get("comment").getAsInt() != 1) return false;
        return true;
    }

    private static String str(JsonObject o, String k) {
        JsonElement v = o.get(k);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }
}

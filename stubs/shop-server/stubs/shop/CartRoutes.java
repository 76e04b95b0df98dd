// Shop server stub: cart, checkout, payment.
package stubs.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.hzy.wjh.util.DesUtil;

import java.math.BigDecimal;
import java.util.Map;
import java.util.UUID;

import net.sourceforge.simcpux.MD5;

import static stubs.shop.ShopServer.fail;
import static stubs.shop.ShopServer.find;
import static stubs.shop.ShopServer.json;
import static stubs.shop.ShopServer.needLogin;
import static stubs.shop.ShopServer.now;
import static stubs.shop.ShopServer.obj;
import static stubs.shop.ShopServer.ok;
import static stubs.shop.ShopServer.pick;

class CartRoutes {
    static void register(ShopServer s) {
        s.route("/shopapp/carts.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            return json(obj("success", true, "list", lines(s, u, false)));
        });
        s.route("/shopapp/sel_cart.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            boolean on = "2".equals(p.get("sel")) || "0".equals(p.get("sel"));
            for (JsonElement e : u.getAsJsonArray("carts")) {
                JsonObject row = e.getAsJsonObject();
                if (p.get("puuid") != null && !p.get("puuid").equals(row.get("puuid").getAsString())) continue;
                row.addProperty("csel", on && "0".equals(status(s, row, area(u))) ? "0" : "1");
            }
            return ok("操作成功");
        });
        s.route("/shopapp/add_cart2.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            JsonObject row = find(u.getAsJsonArray("carts"), "puuid", p.get("puuid"));
            if (row == null) return fail("购物车中没有该商品");
            int pnum = Integer.parseInt(p.get("pnum"));
            int store = s.product(p.get("puuid")).get("store").getAsInt();
            if (pnum < 1 || pnum > store) return fail("库存紧张，最多只能买" + store + "件");
            row.addProperty("pnum", pnum);
            return ok("修改成功");
        });
        s.route("/shopapp/remove_cart.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            JsonObject row = find(u.getAsJsonArray("carts"), "puuid", p.get("puuid"));
            if (row == null) return fail("购物车中没有该商品");
            u.getAsJsonArray("carts").remove(row);
            return ok("删除成功");
        });
        s.route("/shopapp/clear_cart.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            u.add("carts", new JsonArray());
            return ok("购物车已清空");
        });
        s.route("/shopapp/order_confirm.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            JsonObject rules = s.db.getAsJsonObject("rules");
            Bill b = new Bill(s, u);
            JsonArray redBags = new JsonArray();
            for (JsonElement e : u.getAsJsonArray("redBags")) if (usable(e.getAsJsonObject())) redBags.add(e);
            JsonObject d = obj("totalMoney", b.total, "realFreight", b.freight, "freight", rules.get("freight"),
                    "orderTotalMoney", rules.get("orderTotalMoney"), "youhui", b.youhui, "yingfu", b.yingfu, "pnum", b.pnum,
                    "point", u.get("point"), "pointExchangeRate", rules.get("pointExchangeRate"), "balance", u.get("balance"),
                    "regBagUserList", redBags, "sendTimeList", s.list("sendTimes"), "addressList", u.get("addresses"),
                    "billList", u.get("bills"), "cartList", b.lines);
            return json(obj("success", true, "data", d));
        });
        s.route("/shopapp/cartstj_val.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            String err = new Bill(s, u).deduct(p, p.get("areaNo"));
            return err == null ? ok("") : fail(err);
        });
        s.route("/shopapp/order_save.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            JsonObject address = find(u.getAsJsonArray("addresses"), "uuid", p.get("receiveUuid"));
            if (address == null) return fail("请添加地址");
            Bill b = new Bill(s, u);
            String err = b.deduct(p, address.get("areaNo1").getAsString());
            if (err != null) return fail(err);
            return json(obj("success", true, "msg", "订单提交成功", "resp", b.realPay == 0 ? "99" : "0",
                    "data", obj("orderNo", b.save(p), "realPay", b.realPay)));
        });
        s.route("/alipay/get_alipay.do", p -> {
            if (s.userOf(p) == null) return needLogin();
            JsonObject pay = s.db.getAsJsonObject("pay");
            JsonObject d = new JsonObject();
            for (String k : new String[] {"partner", "seller_email", "private_key", "ali_public_key"}) {
                d.addProperty(k, DesUtil.encrypt(pay.get(k).getAsString(), s.desKey));
            }
            return json(d);
        });
        s.route("/shopapp/pay_order.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return json(obj("success", false, "msg", "请先登录", "id", ""));
            JsonObject o = unpaid(u, p.get("orderNo"), p.get("orderMoney"));
            if (o == null) return json(obj("success", false, "msg", "订单不存在或已付款", "id", ""));
            String tn = ShopServer.time(System.currentTimeMillis()).replaceAll("\\D", "") + o.get("orderNo").getAsString();
            o.addProperty("tn", tn);
            return json(obj("success", true, "id", tn));
        });
        s.route("/wxpay/getPrePayId.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            JsonObject o = unpaid(u, p.get("orderNo"), p.get("totalMoney"));
            if (o == null) return fail("订单不存在或已付款");
            String prepayId = "wx" + UUID.randomUUID().toString().replace("-", "");
            o.addProperty("prepayId", prepayId);
            String nonce = MD5.getMessageDigest((prepayId + o.get("orderNo").getAsString()).getBytes());
            return json(obj("success", true, "prepayId", prepayId, "sign", nonce,
                    "key", DesUtil.encrypt(s.db.getAsJsonObject("pay").get("wxKey").getAsString(), s.desKey)));
        });
    }

    /**
     * The cart rows (only those the user selected when selectedOnly) as the app's shopcart: status "0" sellable, "1" not sold
     * where the default address is, "3" short of stock; a row that cannot be sold shows unselected.
     */
    static JsonArray lines(ShopServer s, JsonObject u, boolean selectedOnly) {
        String area = area(u);
        JsonArray r = new JsonArray();
        for (JsonElement e : u.getAsJsonArray("carts")) {
            JsonObject row = e.getAsJsonObject();
            JsonObject pr = s.product(row.get("puuid").getAsString());
            String status = status(s, row, area);
            if (selectedOnly && !"0".equals(row.get("csel").getAsString())) continue;
            JsonObject l = pick(pr, "productNo", "marketPrice", "createTime", "seqNo");
            l.add("puuid", pr.get("uuid"));
            l.add("pname", pr.get("productName"));
            l.add("price", pr.get("sailPrice"));
            l.add("pic", pr.get("picImg"));
            l.add("pnum", row.get("pnum"));
            l.add("storeNum", pr.get("store"));
            l.addProperty("csel", "0".equals(status) ? row.get("csel").getAsString() : "1");
            l.addProperty("status", status);
            r.add(l);
        }
        return r;
    }

    private static String status(ShopServer s, JsonObject row, String area) {
        JsonObject pr = s.product(row.get("puuid").getAsString());
        return !sells(pr, area) ? "1" : pr.get("store").getAsInt() < row.get("pnum").getAsInt() ? "3" : "0";
    }

    // the province of the user's default (else first) address, or null
    private static String area(JsonObject u) {
        JsonArray a = u.getAsJsonArray("addresses");
        JsonObject d = find(a, "isDefault", "true");
        if (d == null && a.size() > 0) d = a.get(0).getAsJsonObject();
        return d == null ? null : d.get("areaNo1").getAsString();
    }

    private static boolean sells(JsonObject pr, String area) {
        return area == null ? pr.get("shelve").getAsBoolean() : ShopServer.sells(pr, area);
    }

    static boolean usable(JsonObject rb) {
        String now = now();
        return !rb.has("useDate") && rb.get("startDate").getAsString().compareTo(now) <= 0 && rb.get("endDate").getAsString().compareTo(now) >= 0;
    }

    // the user's unpaid order with this number and amount, or null
    private static JsonObject unpaid(JsonObject u, String orderNo, String money) {
        JsonObject o = find(u.getAsJsonArray("orders"), "orderNo", orderNo);
        if (o == null || o.get("orderStatus").getAsInt() != -1 || money == null) return null;
        return o.get("realPay").getAsDouble() == Double.parseDouble(money) ? o : null;
    }

    static double r2(double d) {
        return BigDecimal.valueOf(d).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /** The selected lines of a user's cart and their money: goods, flash-sale discount, freight, deductions. */
    static class Bill {
        final ShopServer s;
        final JsonObject u;
        final JsonArray lines;
        int pnum, userPoint, pointOrRedBag = -1;
        double goods, youhui, freight, total, yingfu, prededuct, deduct, realPay;
        JsonObject redBag;

        Bill(ShopServer s, JsonObject u) {
            this.s = s;
            this.u = u;
            lines = lines(s, u, true);
            JsonObject rules = s.db.getAsJsonObject("rules");
            JsonObject pro = s.db.getAsJsonObject("promotion");
            boolean onSale = pro.get("startDate").getAsString().compareTo(now()) <= 0 && pro.get("endDate").getAsString().compareTo(now()) > 0;
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject();
                int n = l.get("pnum").getAsInt();
                pnum += n;
                goods += l.get("price").getAsDouble() * n;
                JsonObject item = onSale ? find(pro.getAsJsonArray("products"), "puuid", l.get("puuid").getAsString()) : null;
                if (item != null) youhui += (l.get("price").getAsDouble() - item.get("proPrice").getAsDouble()) * n;
            }
            goods = r2(goods);
            youhui = r2(youhui);
            freight = goods >= rules.get("orderTotalMoney").getAsDouble() ? 0 : rules.get("freight").getAsDouble();
            total = r2(goods + freight);
            yingfu = r2(total - youhui);
        }

        /** Checks the lines against the area and stock and works out the deductions; the reason when refused. */
        String deduct(Map<String, String> p, String area) {
            if (lines.size() == 0) return "请至少勾选一种商品";
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject();
                if (!sells(s.product(l.get("puuid").getAsString()), area)) return l.get("pname").getAsString() + "不在配送地区";
                if (l.get("storeNum").getAsInt() < l.get("pnum").getAsInt()) return l.get("pname").getAsString() + "库存不足";
            }
            if (p.get("pointOrRedBag") != null) pointOrRedBag = Integer.parseInt(p.get("pointOrRedBag"));
            if (pointOrRedBag == 0 && p.get("userPoint") != null) {
                double rate = s.db.getAsJsonObject("rules").get("pointExchangeRate").getAsDouble();
                userPoint = Integer.parseInt(p.get("userPoint"));
                if (userPoint > u.get("point").getAsInt()) return "积分不足";
                if (userPoint / rate > yingfu) userPoint = (int) Math.ceil(yingfu * rate);
                prededuct = Math.min(r2(userPoint / rate), yingfu);
            }
            String rb = p.get("redBagUuid");
            if (pointOrRedBag == 1 && rb != null && !rb.isEmpty()) {
                redBag = find(u.getAsJsonArray("redBags"), "uuid", rb);
                if (redBag == null || !usable(redBag)) return "红包不可用";
                double cond = redBag.get("useCondit").getAsDouble();
                if (goods < cond) return "满" + cond + "才可以用";
                prededuct = Math.min(redBag.get("rbMoney").getAsDouble(), yingfu);
            }
            if (p.get("deductMoney") != null) {
                deduct = Double.parseDouble(p.get("deductMoney"));
                if (deduct > u.get("balance").getAsDouble()) return "余额不足";
                deduct = Math.min(deduct, r2(yingfu - prededuct));
            }
            realPay = r2(yingfu - prededuct - deduct);
            return null;
        }

        /** Makes the order (paid when nothing is left to pay), takes the deductions off the user, empties the lines from the cart. */
        String save(Map<String, String> p) {
            JsonArray orders = u.getAsJsonArray("orders");
            long no = 0;
            for (JsonElement e : orders) no = Math.max(no, Long.parseLong(e.getAsJsonObject().get("orderNo").getAsString()));
            String orderNo = String.valueOf(no + 1);
            JsonArray products = new JsonArray();
            for (JsonElement e : lines) {
                JsonObject l = e.getAsJsonObject();
                products.add(obj("productUuid", l.get("puuid"), "price", l.get("price"), "pnum", l.get("pnum"), "repnum", 0, "comment", 0, "reGoods", 0));
                u.getAsJsonArray("carts").remove(find(u.getAsJsonArray("carts"), "puuid", l.get("puuid").getAsString()));
            }
            boolean paid = realPay == 0;
            String leave = p.get("userLeaveWord");
            JsonObject o = obj("orderNo", orderNo, "orderStatus", paid ? 0 : -1, "payStatus", paid ? "1" : "0", "createTime", now(),
                    "receiveUuid", p.get("receiveUuid"), "billUuid", p.get("billUuid") == null ? "" : p.get("billUuid"),
                    "userLeaveWord", leave == null ? "" : leave, "totalMoney", goods, "postFee", freight, "youhui", youhui,
                    "pointOrRedBag", pointOrRedBag, "userPoint", userPoint, "predeductMoney", prededuct, "deductMoney", deduct,
                    "realPay", realPay, "productNum", pnum, "products", products);
            if (paid) o.addProperty("payTime", now());
            if (redBag != null) {
                o.add("redBagUuid", redBag.get("uuid"));
                redBag.addProperty("useDate", now());
                redBag.addProperty("orderNo", orderNo);
            }
            orders.add(o);
            if (userPoint > 0) {
                u.addProperty("point", u.get("point").getAsInt() - userPoint);
                u.getAsJsonArray("pointRecords").add(obj("dtype", "1", "operation", "订单抵扣", "orderNo", orderNo, "point", userPoint,
                        "deductMoney", prededuct, "createTime", now()));
            }
            if (deduct > 0) {
                u.addProperty("balance", r2(u.get("balance").getAsDouble() - deduct));
                u.getAsJsonArray("balanceRecords").add(obj("dtype", "1", "orderNo", orderNo, "deductMoney", deduct, "createTime", now()));
            }
            return orderNo;
        }
    }
}

// Shop server stub: login, register, passwords, phone, members, avatar, account, sign, logout.
// A text message ("SMS") is printed to the log and kept in db "sms" as {mobile, text}.
package stubs.shop;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.security.SecureRandom;
import java.util.Base64;

import javax.imageio.ImageIO;

import static stubs.shop.ShopServer.fail;
import static stubs.shop.ShopServer.json;
import static stubs.shop.ShopServer.needLogin;
import static stubs.shop.ShopServer.obj;
import static stubs.shop.ShopServer.ok;

class AccountRoutes {
    private static final SecureRandom RND = new SecureRandom();

    static void register(ShopServer s) {
        s.route("/shopapp/login.do", p -> {
            JsonObject u = byPhone(s, s.undes(p.get("userNo")));
            if (u == null) return idAnswer(false, "该用户不存在", "");
            if (!u.get("password").getAsString().equals(s.undes(p.get("password")))) return idAnswer(false, "密码错误", "");
            return idAnswer(true, "登录成功", s.login(u.get("userNo").getAsString()));
        });
        s.route("/shopapp/register.do", p -> {
            String phone = s.undes(p.get("userNo"));
            if (byPhone(s, phone) != null) return idAnswer(false, "该手机号已注册", "");
            JsonObject u = obj("userNo", phone, "phone", phone, "password", s.undes(p.get("password")), "userName", phone,
                    "userImg", "", "point", 0, "balance", 0.0);
            for (String k : new String[] {"redBags", "giftCards", "balanceRecords", "pointRecords", "signDates", "addresses",
                    "bills", "favorites", "carts", "orders"}) u.add(k, new JsonArray());
            s.list("users").add(u);
            return idAnswer(true, "注册成功", s.login(phone));
        });
        s.route("/shopapp/sendMobileCode.do", p -> {
            String code = String.valueOf(1000 + RND.nextInt(9000));
            sms(s, s.undes(p.get("mobile")), "您的验证码是" + code);
            return idAnswer(true, "验证码已发送", code);
        });
        s.route("/shopapp/getPassByPhone.do", p -> {
            JsonObject u = byPhone(s, s.undes(p.get("userNo")));
            if (u == null) return fail("该手机号未注册");
            sms(s, u.get("phone").getAsString(), "您的密码是" + u.get("password").getAsString());
            return ok("密码已发送到您的手机");
        });
        s.route("/shopapp/mod_pass.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            if (!u.get("password").getAsString().equals(s.undes(p.get("oldPass")))) return fail("原密码错误");
            u.addProperty("password", s.undes(p.get("newPass")));
            return ok("密码修改成功");
        });
        s.route("/shopapp/rebind_mobile.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return idAnswer(false, "请先登录", "");
            String phone = s.undes(p.get("newMobile"));
            if (byPhone(s, phone) != null) return idAnswer(false, "该手机号已被绑定", "");
            u.addProperty("phone", phone);
            return idAnswer(true, "手机号更换成功，请重新登录", "");
        });
        s.route("/shopapp/get_members.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            return json(obj("success", true, "data", ShopServer.pick(u, "userNo", "phone", "userImg")));
        });
        s.route("/shopapp/upload_userimg.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            BufferedImage img = ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(p.get("userImg"))));
            if (img == null) return fail("图片格式错误");
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            String name = "avatar-" + u.get("userNo").getAsString() + "-" + System.nanoTime() + ".png";
            s.pngs.put(name, out.toByteArray());
            u.addProperty("userImg", "/img/" + name);
            return ok("头像上传成功");
        });
        s.route("/shopapp/account.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            int[] st = new int[6];
            for (JsonElement e : u.getAsJsonArray("orders")) {
                JsonObject o = e.getAsJsonObject();
                int status = o.get("orderStatus").getAsInt();
                if (status == -1 && "0".equals(o.get("payStatus").getAsString())) st[0]++;
                else if (status >= 0 && status <= 2) st[status + 1]++;
                else if (status == 41) st[4]++;
                else if (status == 4) st[5]++;
            }
            int comments = 0;
            for (JsonElement e : s.list("comments")) if (e.getAsJsonObject().get("userNo").equals(u.get("userNo"))) comments++;
            int redBags = 0;
            for (JsonElement e : u.getAsJsonArray("redBags")) {
                JsonObject r = e.getAsJsonObject();
                if (!r.has("useDate") && ShopServer.now().compareTo(r.get("endDate").getAsString()) <= 0) redBags++;
            }
            return json(obj("success", true, "data", obj("myFavorite", u.getAsJsonArray("favorites").size(), "myComment", comments,
                    "myRedBag", redBags, "myPoint", u.get("point"), "waitPay", st[0], "waitSend", st[1], "waitReceipt", st[2],
                    "waitComment", st[3], "waitRegoods", st[4], "waitRefund", st[5], "balance", u.get("balance"),
                    "userImg", u.get("userImg"), "userName", u.get("userName"))));
        });
        s.route("/shopapp/sign.do", p -> {
            JsonObject u = s.userOf(p);
            if (u == null) return needLogin();
            String now = ShopServer.now();
            for (JsonElement e : u.getAsJsonArray("signDates")) {
                if (e.getAsString().startsWith(now.substring(0, 10))) return fail("今天已经签到过了");
            }
            int point = s.db.getAsJsonObject("rules").get("signPoint").getAsInt();
            u.getAsJsonArray("signDates").add(now);
            u.addProperty("point", u.get("point").getAsInt() + point);
            u.getAsJsonArray("pointRecords").add(obj("dtype", "0", "operation", "每日签到", "point", point, "createTime", now));
            return ok("签到成功，获得" + point + "积分");
        });
        // the app sends the token itself here, not DES-encrypted
        s.route("/shopapp/logout.do", p -> s.tokens.remove(p.get("token")) == null ? fail("未登录") : ok("已退出登录"));
    }

    private static JsonObject byPhone(ShopServer s, String phone) {
        return phone == null ? null : ShopServer.find(s.list("users"), "phone", phone);
    }

    // the login, register, code and phone answers, which the app reads "id" from
    private static String idAnswer(boolean success, String msg, String id) {
        return json(obj("success", success, "msg", msg, "id", id));
    }

    private static void sms(ShopServer s, String mobile, String text) {
        if (!s.db.has("sms")) s.db.add("sms", new JsonArray());
        s.db.getAsJsonArray("sms").add(obj("mobile", mobile, "text", text));
        ShopServer.log("SMS to " + mobile + ": " + text);
    }
}

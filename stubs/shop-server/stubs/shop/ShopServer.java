// Stand-in for the shop's server (the app's http://203.0.113.10:82 and the other host literals): a small
// working replacement for the tests and the start. com.sun.net.httpserver on 127.0.0.1, state in memory,
// seeded from shop-data.json beside this file ("now+1h"-style dates count from the server's start).
// Paths are registered by the *Routes classes; picture paths "/img/..." are answered with this server's URL.
package stubs.shop;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.hzy.wjh.util.DesUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ShopServer {
    /** One path: the request's parameters (query and form, decoded) in, the JSON text out. */
    public interface Route {
        String answer(Map<String, String> p) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String DATA = "stubs/shop-server/stubs/shop/shop-data.json";
    private static final Pattern REL = Pattern.compile("now(?:([+-]\\d+)([dhm]))?");

    public final JsonObject db;
    public final String desKey;
    final long started = System.currentTimeMillis();
    final Map<String, JsonObject> tokens = new HashMap<>();
    private final Map<String, Route> routes = new HashMap<>();
    final Map<String, byte[]> pngs = new HashMap<>();
    private HttpServer http;

    /** Starts a server on 127.0.0.1:port (0 = a free port) with fresh state. */
    public static ShopServer start(int port) throws IOException {
        ShopServer s = new ShopServer();
        s.http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        s.http.createContext("/", s::handle);
        s.http.start();
        return s;
    }

    ShopServer() throws IOException {
        InputStream in = ShopServer.class.getResourceAsStream("shop-data.json");
        if (in == null) in = Files.newInputStream(Paths.get(System.getProperty("user.dir"), DATA));
        try (InputStreamReader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            db = JsonParser.parseReader(r).getAsJsonObject();
        }
        resolve(db);
        String abc = "ABCDEFGHJKLMNPQRSTUVWXYZabcdefghijkmnpqrstuvwxyz23456789";
        SecureRandom rnd = new SecureRandom();
        StringBuilder k = new StringBuilder();
        for (int i = 0; i < 8; i++) k.append(abc.charAt(rnd.nextInt(abc.length())));
        desKey = k.toString();
        HomeRoutes.register(this);
        AccountRoutes.register(this);
        BrowseRoutes.register(this);
        CartRoutes.register(this);
        OrderRoutes.register(this);
        MemberRoutes.register(this);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    public void stop() {
        http.stop(0);
    }

    public void route(String path, Route r) {
        routes.put(path, r);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String type = "application/json;charset=UTF-8";
        int code = 200;
        byte[] body;
        try {
            if (path.startsWith("/img/")) {
                body = png(path.substring(5));
                type = "image/png";
            } else {
                Map<String, String> p = new HashMap<>();
                parse(ex.getRequestURI().getRawQuery(), p);
                parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
                Route r = routes.get(path);
                if (r == null) code = 404;
                String out = r == null ? fail("没有这个接口：" + path) : r.answer(p);
                body = out.replace("\"/img/", "\"" + url() + "/img/").getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            e.printStackTrace();
            code = 500;
            body = fail(String.valueOf(e)).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    private static void parse(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            String k = i < 0 ? kv : kv.substring(0, i);
            p.put(URLDecoder.decode(k, StandardCharsets.UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    // a plain square of one colour, the colour taken from the name
    private byte[] png(String name) throws IOException {
        byte[] b = pngs.get(name);
        if (b == null) {
            System.setProperty("java.awt.headless", "true");
            BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
            int rgb = Color.HSBtoRGB((name.hashCode() & 0xff) / 255f, 0.35f, 0.9f);
            for (int y = 0; y < 120; y++) for (int x = 0; x < 120; x++) img.setRGB(x, y, rgb);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            pngs.put(name, b = out.toByteArray());
        }
        return b;
    }

    // "now", "now+1h", "now-30d", "now+15m" in the data become dates counted from the start
    private void resolve(JsonElement e) {
        if (e.isJsonArray()) {
            JsonArray a = e.getAsJsonArray();
            for (int i = 0; i < a.size(); i++) {
                if (isRel(a.get(i))) a.set(i, new JsonPrimitive(rel(a.get(i).getAsString())));
                else resolve(a.get(i));
            }
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if (isRel(en.getValue())) en.setValue(new JsonPrimitive(rel(en.getValue().getAsString())));
                else resolve(en.getValue());
            }
        }
    }

    private static boolean isRel(JsonElement e) {
        return e.isJsonPrimitive() && e.getAsJsonPrimitive().isString() && REL.matcher(e.getAsString()).matches();
    }

    private String rel(String s) {
        Matcher m = REL.matcher(s);
        m.matches();
        long d = m.group(1) == null ? 0 : Long.parseLong(m.group(1));
        long unit = m.group(2) == null ? 0 : "d".equals(m.group(2)) ? 86400000L : "h".equals(m.group(2)) ? 3600000L : 60000L;
        return time(started + d * unit);
    }

    // ---- helpers for the routes ----

    static String time(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(millis));
    }

    static String now() {
        return time(System.currentTimeMillis());
    }

    /** The plain text of a DES parameter, or null. */
    String undes(String v) {
        return v == null ? null : DesUtil.decrypt(v, desKey);
    }

    /** The logged-in user of the request's DES "token", or null. */
    JsonObject userOf(Map<String, String> p) {
        String t = undes(p.get("token"));
        return t == null ? null : tokens.get(t);
    }

    /** A new token for the user with this userNo (null when there is none). */
    public String login(String userNo) {
        JsonObject u = find(list("users"), "userNo", userNo);
        if (u == null) return null;
        String t = UUID.randomUUID().toString().replace("-", "");
        tokens.put(t, u);
        return t;
    }

    JsonArray list(String key) {
        return db.getAsJsonArray(key);
    }

    static JsonObject find(JsonArray a, String field, String value) {
        for (JsonElement e : a) {
            JsonElement v = e.getAsJsonObject().get(field);
            if (v != null && !v.isJsonNull() && v.getAsString().equals(value)) return e.getAsJsonObject();
        }
        return null;
    }

    JsonObject product(String uuid) {
        return find(list("products"), "uuid", uuid);
    }

    /** On the shelf and sold in the area ("areas" absent = sold everywhere). */
    static boolean sells(JsonObject product, String areaNo) {
        JsonArray areas = product.getAsJsonArray("areas");
        return product.get("shelve").getAsBoolean() && (areas == null || areas.contains(new JsonPrimitive(String.valueOf(areaNo))));
    }

    static JsonObject plist(JsonObject product) {
        return pick(product, "uuid", "createTime", "seqNo", "productName", "productNo", "sailPrice", "marketPrice", "picImg");
    }

    static JsonObject pick(JsonObject o, String... keys) {
        JsonObject r = new JsonObject();
        for (String k : keys) if (o.has(k)) r.add(k, o.get(k).deepCopy());
        return r;
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) o.add((String) kv[i], kv[i + 1] instanceof JsonElement ? (JsonElement) kv[i + 1] : GSON.toJsonTree(kv[i + 1]));
        return o;
    }

    /** Rows of page "pageNo" (from 1) of the list. */
    JsonArray page(JsonArray all, Map<String, String> p) {
        int size = db.getAsJsonObject("rules").get("pageSize").getAsInt();
        int from = (p.get("pageNo") == null ? 0 : Integer.parseInt(p.get("pageNo")) - 1) * size;
        JsonArray r = new JsonArray();
        for (int i = Math.max(from, 0); i < all.size() && i < from + size; i++) r.add(all.get(i));
        return r;
    }

    static String json(Object o) {
        return GSON.toJson(o);
    }

    static String ok(String msg) {
        return json(obj("success", true, "msg", msg));
    }

    static String fail(String msg) {
        return json(obj("success", false, "msg", msg));
    }

    static String needLogin() {
        return fail("请先登录");
    }

    static void log(String s) {
        System.out.println("[shop-server] " + s);
    }
}

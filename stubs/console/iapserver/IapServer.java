// Stand-in for the maker's IAP (billing) server, on 127.0.0.1:18083. It speaks the app's framing (a
// 2-byte length, then the raw-deflated JSON body; "?tuctucaremac=" the body in hex; answers raw-deflated
// {code, message, logId, data}) and checks the app's RSA request signatures, and signs its own answers.
// Goods come from the editable goods.json beside it, keys from keys.properties. Billing answers unpaid:
// orders are created unpaid, no user is VIP and no renewal is due unless a test's own call sets it.
package iapserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyFactory;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

public final class IapServer {
    public static final int PORT = 18083;
    static final File DIR = new File("stubs/console/iapserver");
    /** Orders made on this server, newest last. */
    public static final List<JSONObject> orders = new ArrayList<>();
    /** Refund requests received. */
    public static final List<JSONObject> refunds = new ArrayList<>();
    private static final Map<String, Long> vipUntil = new ConcurrentHashMap<>();
    private static volatile boolean renewalDue;

    private IapServer() {
    }

    /** Test control: the user is VIP until endTime (0: not VIP). */
    public static void setVip(String userId, long endTime) {
        vipUntil.put(userId, endTime);
    }

    /** Test control: the user's auto-renewal is deducted today (true) or not (false). */
    public static void setRenewalDue(boolean due) {
        renewalDue = due;
    }

    /** Test control: back to no orders, refunds, VIPs or renewals. */
    public static synchronized void reset() {
        orders.clear();
        refunds.clear();
        vipUntil.clear();
        renewalDue = false;
    }

    /** A port already taken (another run's server) is reported, not fatal. */
    public static void start() {
        try {
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
            server.createContext("/stream/", IapServer::stream);
            server.createContext("/h5/", IapServer::page);
            server.start();
        } catch (IOException e) {
            System.err.println("iap server: " + e);
        }
    }

    private static void stream(HttpExchange exchange) throws IOException {
        JSONObject answer;
        try {
            JSONObject body = readBody(exchange);
            String path = exchange.getRequestURI().getPath().substring("/stream/".length());
            answer = new JSONObject().put("code", 1).put("message", "").put("logId", UUID.randomUUID().toString()).put("data", handle(path, body));
        } catch (Exception e) {
            answer = new JSONObject();
            try {
                answer.put("code", 40000).put("message", String.valueOf(e.getMessage()));
            } catch (Exception ignored) {
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(bytes, new Deflater(9, true))) {
            out.write(answer.toString().getBytes(StandardCharsets.UTF_8));
        }
        send(exchange, "application/octet-stream", bytes.toByteArray());
    }

    /** The framed body: its length prefix and its hex key must match what came. */
    private static JSONObject readBody(HttpExchange exchange) throws Exception {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        DataInputStream data = new DataInputStream(new java.io.ByteArrayInputStream(raw));
        int length = data.readUnsignedShort();
        if (length != ((raw.length - 2) & 0xFFFF)) throw new IllegalArgumentException("bad frame length");
        byte[] text;
        try (InputStream in = new InflaterInputStream(data, new java.util.zip.Inflater(true))) {
            text = in.readAllBytes();
        }
        String query = exchange.getRequestURI().getQuery();
        StringBuilder hex = new StringBuilder();
        for (byte b : text) hex.append(String.format("%02x", b));
        if (query == null || !query.equals("tuctucaremac=" + hex)) throw new IllegalArgumentException("bad key");
        return new JSONObject(new String(text, StandardCharsets.UTF_8));
    }

    private static Object handle(String path, JSONObject body) throws Exception {
        long now = System.currentTimeMillis();
        if (path.equals("v2/goods")) {
            return new JSONArray(new String(Files.readAllBytes(new File(DIR, "goods.json").toPath()), StandardCharsets.UTF_8));
        }
        if (path.equals("v2/buy") || path.equals("v2/cycle/buy") || path.equals("cycle/buy")) {
            check(body, body.getString("signature"), "appId", "userId", "channelId", "goodsId", "timestamp", "cycleGoodsId");
            return order(body, now);
        }
        if (path.startsWith("v3/has/")) {
            check(body, body.getString("signature"), "appId", "timestamp");
            long endTime = vipUntil.getOrDefault(path.substring("v3/has/".length()), 0L);
            int has = endTime > now ? 1 : 0;
            return signed(new JSONObject().put("has", has).put("endTime", endTime).put("timestamp", now), "has", "endTime", "timestamp");
        }
        if (path.startsWith("v1/orderList")) {
            check(body, body.getString("signature"), "equityId", "timestamp", "appId", "userId", "page", "pageSize");
            int page = body.getInt("page"), size = body.getInt("pageSize");
            JSONArray items = new JSONArray();
            List<JSONObject> mine = ordersOf(body.getString("userId"));
            for (int i = (page - 1) * size; i < Math.min(mine.size(), page * size); i++) items.put(mine.get(i));
            JSONObject data = new JSONObject().put("timestamp", now).put("isEnd", page * size >= mine.size()).put("items", items);
            return signed(data, "timestamp", "isEnd");
        }
        if (path.startsWith("v2/refund/")) {
            String userId = path.substring("v2/refund/".length());
            TreeMap<String, String> signedFields = new TreeMap<>();
            signedFields.put("timestamp", body.get("timestamp").toString());
            signedFields.put("appId", body.getString("appId"));
            signedFields.put("userId", userId);
            verify(signedFields, body.getString("signature"));
            boolean known = false;
            for (JSONObject order : ordersOf(userId)) known |= order.getString("orderId").equals(body.optString("orderId"));
            synchronized (IapServer.class) {
                refunds.add(body.put("userId", userId));
            }
            System.out.println("[iap] refund request for order " + body.optString("orderId") + (known ? "" : " (no such order)"));
            return signed(new JSONObject().put("orderId", body.optString("orderId")).put("refundResult", known).put("timestamp", now), "orderId", "timestamp");
        }
        if (path.equals("cycle/paydate")) {
            JSONObject info = body.getJSONObject("base_info");
            TreeMap<String, String> signedFields = new TreeMap<>();
            for (java.util.Iterator<String> keys = info.keys(); keys.hasNext(); ) {
                String key = keys.next();
                signedFields.put(key, info.getString(key));
            }
            verify(signedFields, body.getString("signature"));
            long deduct = renewalDue ? now : 0L;
            return signed(new JSONObject().put("deductTime", deduct).put("startDeductTime", deduct).put("endDeductTime", deduct)
                    .put("signStatus", renewalDue ? 1 : 0).put("timestamp", now), "deductTime", "timestamp");
        }
        throw new IllegalArgumentException("no such path " + path);
    }

    /** A new unpaid order; WeChat (channel 43) gets a prepay id, Alipay a signed order string. */
    private static JSONObject order(JSONObject body, long now) throws Exception {
        String orderId = "o" + now + (int) (Math.random() * 1000);
        JSONObject goods = goods(body.getString("goodsId"));
        String channel = body.getString("channelId");
        JSONObject order = new JSONObject().put("userId", body.getString("userId")).put("orderId", orderId).put("orderStatus", 0)
                .put("payTime", 0).put("startTime", 0).put("endTime", 0).put("goodsName", goods.getString("goodsName"))
                .put("channelId", channel).put("price", goods.getString("price"));
        synchronized (IapServer.class) {
            orders.add(order);
        }
        String prepayId;
        if (channel.equals("43")) {
            prepayId = "wx" + orderId;
        } else {
            String content = "{\"out_trade_no\":\"" + orderId + "\",\"total_amount\":\"" + goods.getString("price") + "\",\"subject\":\"" + goods.getString("goodsName") + "\"}";
            TreeMap<String, String> fields = new TreeMap<>();
            fields.put("app_id", body.getString("appId"));
            fields.put("biz_content", content);
            fields.put("charset", "utf-8");
            fields.put("method", "alipay.trade.app.pay");
            fields.put("sign_type", "RSA2");
            fields.put("timestamp", String.valueOf(now));
            fields.put("version", "1.0");
            StringBuilder text = new StringBuilder();
            for (Map.Entry<String, String> e : fields.entrySet()) {
                text.append(e.getKey()).append('=').append(URLEncoder.encode(e.getValue(), "UTF-8")).append('&');
            }
            prepayId = text.append("sign=").append(URLEncoder.encode(sign(fields), "UTF-8")).toString();
        }
        System.out.println("[iap] order " + orderId + " for " + body.getString("goodsId") + " on channel " + channel + " (unpaid)");
        return signed(new JSONObject().put("prepayid", prepayId).put("timestamp", now), "prepayid", "timestamp");
    }

    private static JSONObject goods(String goodsId) throws Exception {
        JSONArray groups = new JSONArray(new String(Files.readAllBytes(new File(DIR, "goods.json").toPath()), StandardCharsets.UTF_8));
        for (int i = 0; i < groups.length(); i++) {
            JSONArray goods = groups.getJSONObject(i).getJSONArray("goods");
            for (int j = 0; j < goods.length(); j++) {
                if (goods.getJSONObject(j).getString("goodsId").equals(goodsId)) return goods.getJSONObject(j);
            }
        }
        throw new IllegalArgumentException("no such goods " + goodsId);
    }

    private static synchronized List<JSONObject> ordersOf(String userId) throws Exception {
        List<JSONObject> mine = new ArrayList<>();
        for (JSONObject order : orders) if (order.getString("userId").equals(userId)) mine.add(order);
        return mine;
    }

    private static void check(JSONObject body, String signature, String... keys) throws Exception {
        TreeMap<String, String> fields = new TreeMap<>();
        for (String key : keys) fields.put(key, body.get(key).toString());
        verify(fields, signature);
    }

    private static void verify(TreeMap<String, String> fields, String signature) throws Exception {
        Signature rsa = Signature.getInstance("SHA256WithRSA");
        rsa.initVerify(KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(key("app.public"))));
        rsa.update(query(fields).getBytes(StandardCharsets.UTF_8));
        if (!rsa.verify(Base64.getDecoder().decode(signature))) throw new SecurityException("bad signature");
    }

    private static JSONObject signed(JSONObject data, String... keys) throws Exception {
        TreeMap<String, String> fields = new TreeMap<>();
        for (String key : keys) fields.put(key, data.get(key).toString());
        return data.put("signature", sign(fields));
    }

    private static String sign(TreeMap<String, String> fields) throws Exception {
        Signature rsa = Signature.getInstance("SHA256WithRSA");
        rsa.initSign(KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(key("server.private"))));
        rsa.update(query(fields).getBytes(StandardCharsets.UTF_8));
        return Base64.getEncoder().encodeToString(rsa.sign());
    }

    private static String query(TreeMap<String, String> fields) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : fields.entrySet()) {
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return text.toString();
    }

    private static byte[] key(String name) throws IOException {
        Properties keys = new Properties();
        try (InputStream in = new FileInputStream(new File(DIR, "keys.properties"))) {
            keys.load(in);
        }
        return Base64.getDecoder().decode(keys.getProperty(name));
    }

    /** The H5 pages' addresses answer a plain page (no page engine runs their script here). */
    private static void page(HttpExchange exchange) throws IOException {
        send(exchange, "text/html; charset=utf-8", ("<html><body>" + exchange.getRequestURI().getPath() + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange exchange, String type, byte[] bytes) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

// Stand-in for the maker's account (sign-in) server and its equity (redeem) service, which can't be had:
// guest, phone-code and WeChat-code logins, the signed-cookie check of the client's RSA/CRC scheme,
// session refresh, user info, logout, account deletion and redeem codes. It sends no SMS: it prints the
// code it "sends". The only redeem codes it accepts are the ones a test adds with addRedeemCode.
package accountserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.Inflater;

import javax.crypto.Cipher;

public final class AccountServer {
    /** Error codes the client knows: bad session (the app then asks for a new login), phone, code. */
    static final int SESSION_INVALID = 40005, WRONG_CODE = 40004, TOO_FREQUENT = 40022, PHONE_ILLEGAL = 40023,
            BAD_REQUEST = 40001, REDEEM_REFUSED = 10007;

    private static final SecureRandom RANDOM = new SecureRandom();
    private static KeyPair keys;
    private static final Map<String, User> users = new ConcurrentHashMap<>();
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private static final Map<String, String> smsCodes = new ConcurrentHashMap<>();
    private static final Map<String, Long> smsSentAt = new ConcurrentHashMap<>();
    private static final Set<String> redeemCodes = ConcurrentHashMap.newKeySet();
    private static final Set<String> usedWeChatCodes = ConcurrentHashMap.newKeySet();
    private static int nextUser = 100001;

    static final class User {
        String supaNo, nickname, phone;
        int type;
    }

    static final class Session {
        String psu, psf, supaNo, phone;
        String random;
        boolean verified, expired;
    }

    private AccountServer() {
    }

    public static synchronized void start(int port) {
        if (keys != null) return;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
            HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            server.createContext("/v2/user/", AccountServer::account);
            server.createContext("/stream/apply/equity", AccountServer::redeem);
            server.setExecutor(java.util.concurrent.Executors.newCachedThreadPool());
            server.start();
        } catch (java.net.BindException e) {
            // already listening: started from another Robolectric sandbox of this JVM
        } catch (Exception e) {
            throw new IllegalStateException("account server stand-in: " + e, e);
        }
    }

    /** Tests add the one redeem code they mean to be accepted; it is used up once redeemed. */
    public static void addRedeemCode(String code) {
        redeemCodes.add(code);
    }

    /** The code last "sent" to this phone number (it is also printed). */
    public static String smsCode(String phone) {
        return smsCodes.get(phone);
    }

    public static boolean hasUser(String supaNo) {
        return users.containsKey(supaNo);
    }

    /** Ends every open session, as the server does when they time out. */
    public static void expireSessions() {
        for (Session s : sessions.values()) s.expired = true;
    }

    // ---- account API: form posts to /v2/user/<name>, JSON answers {error_code, error_msg, data} ----

    private static void account(HttpExchange ex) {
        try {
            String name = ex.getRequestURI().getPath().substring("/v2/user/".length());
            byte[] raw = readAll(ex.getRequestBody());
            String body = new String(raw, StandardCharsets.UTF_8);
            Map<String, String> form = parseForm(body);
            Reply reply = new Reply();
            switch (name) {
                case "register":
                    register(form, reply);
                    break;
                case "verifycode":
                    verifyCode(ex, body, form, reply);
                    break;
                case "logout":
                    logout(ex, body, reply);
                    break;
                case "deregister":
                    deregister(ex, body, reply);
                    break;
                case "retrive_cookie":
                    refresh(ex, body, reply);
                    break;
                case "info":
                    info(ex, body, reply);
                    break;
                default:
                    reply.error(BAD_REQUEST, "unknown request " + name);
            }
            reply.send(ex);
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    private static void register(Map<String, String> form, Reply reply) throws Exception {
        int type = parseInt(form.get("account_type"));
        String random = form.get("");
        switch (type) {
            case 11: {
                User user = newUser(11, "Guest " + nextUser, null);
                reply.account(user, null, true);
                System.out.println("[account server] guest " + user.supaNo + " registered");
                return;
            }
            case 8: {
                String phone = form.get("mobile");
                if (phone == null || !phone.matches("1\\d{10}")) {
                    reply.error(PHONE_ILLEGAL, "illegal phone number");
                    return;
                }
                Long last = smsSentAt.get(phone);
                if (last != null && System.currentTimeMillis() - last < 60000) {
                    reply.error(TOO_FREQUENT, "code requested too often");
                    return;
                }
                String code = String.format("%06d", RANDOM.nextInt(1000000));
                smsCodes.put(phone, code);
                smsSentAt.put(phone, System.currentTimeMillis());
                System.out.println("[account server] SMS to +" + form.get("nationcode") + " " + phone + ": code " + code);
                User user = null;
                for (User u : users.values()) if (phone.equals(u.phone)) user = u;
                boolean created = user == null;
                if (created) user = newUser(8, "User " + phone.substring(7), phone);
                Session session = newSession(user, random, false);
                session.phone = phone;
                reply.account(user, session, created);
                return;
            }
            case 9: {
                String code = form.get("code");
                if (code == null || code.isEmpty() || !usedWeChatCodes.add(code)) {
                    reply.error(BAD_REQUEST, "invalid WeChat auth code");
                    return;
                }
                User user = newUser(9, "WeChat user", null);
                reply.account(user, newSession(user, random, true), true);
                System.out.println("[account server] WeChat user " + user.supaNo + " logged in");
                return;
            }
            default:
                reply.error(BAD_REQUEST, "login type " + type + " not offered");
        }
    }

    private static void verifyCode(HttpExchange ex, String body, Map<String, String> form, Reply reply) throws Exception {
        Session session = signedSession(ex, body, false, reply);
        if (session == null) return;
        String code = form.get("code");
        if (session.phone == null || code == null || !code.equals(smsCodes.get(session.phone))) {
            reply.error(WRONG_CODE, "wrong verification code");
            return;
        }
        smsCodes.remove(session.phone);
        sessions.remove(session.psu);
        User user = users.get(session.supaNo);
        reply.account(user, newSession(user, session.random, true), false);
        System.out.println("[account server] " + session.phone + " logged in as " + user.supaNo);
    }

    private static void logout(HttpExchange ex, String body, Reply reply) throws Exception {
        if (cookies(ex).containsKey("psu")) {
            Session session = signedSession(ex, body, true, reply);
            if (session == null) return;
            sessions.remove(session.psu);
        }
        reply.data("logout");
    }

    private static void deregister(HttpExchange ex, String body, Reply reply) throws Exception {
        Session session = signedSession(ex, body, true, reply);
        if (session == null) return;
        users.remove(session.supaNo);
        sessions.values().removeIf(s -> s.supaNo.equals(session.supaNo));
        System.out.println("[account server] account " + session.supaNo + " deleted");
        reply.data("deregistered");
    }

    private static void refresh(HttpExchange ex, String body, Reply reply) throws Exception {
        Session session = signedSession(ex, body, true, reply);
        if (session == null) return;
        session.psf = token();
        reply.cookie("psf", session.psf);
        reply.data(new JSONObject());
    }

    private static void info(HttpExchange ex, String body, Reply reply) throws Exception {
        Session session = signedSession(ex, body, true, reply);
        if (session == null) return;
        User user = users.get(session.supaNo);
        reply.data(new JSONObject().put("nickname", user.nickname).put("uid", user.supaNo));
    }

    // ---- the signed cookie: psu=<session>;pmc=RSA(public key, "1|" + (crc32(body) ^ crc32(psf)) + "|" + md5(psu)) ----

    /** The (logged-in, or else code-pending) session a signed request belongs to, or null after answering with the error. */
    private static Session signedSession(HttpExchange ex, String body, boolean verifiedOnly, Reply reply) throws Exception {
        Map<String, String> cookies = cookies(ex);
        String psu = cookies.get("psu"), pmc = cookies.get("pmc");
        Session session = psu == null ? null : sessions.get(psu);
        if (session == null || pmc == null) {
            reply.error(SESSION_INVALID, "session invalid");
            return null;
        }
        if (session.expired || session.verified != verifiedOnly) {
            reply.error(SESSION_INVALID, "session expired");
            return null;
        }
        // The client signs the form body after URL-decoding it.
        if (!checkSignature(pmc, psu, session.random, URLDecoder.decode(body, "UTF-8").getBytes(StandardCharsets.UTF_8))) {
            reply.error(SESSION_INVALID, "bad signature");
            return null;
        }
        return session;
    }

    static boolean checkSignature(String pmc, String psu, String psf, byte[] body) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            String[] parts = new String(cipher.doFinal(Base64.getMimeDecoder().decode(pmc)), StandardCharsets.UTF_8).split("\\|");
            long expected = crc32(body) ^ crc32(psf.getBytes(StandardCharsets.UTF_8));
            return parts.length == 3 && "1".equals(parts[0]) && String.valueOf(expected).equals(parts[1]) && md5(psu).equals(parts[2]);
        } catch (Exception e) {
            return false;
        }
    }

    private static Map<String, String> cookies(HttpExchange ex) throws Exception {
        Map<String, String> map = new HashMap<>();
        for (String header : ex.getRequestHeaders().getOrDefault("Cookie", new ArrayList<>())) {
            for (String pair : header.split(";")) {
                int eq = pair.indexOf('=');
                if (eq > 0) map.put(pair.substring(0, eq).trim(), URLDecoder.decode(pair.substring(eq + 1).trim(), "UTF-8"));
            }
        }
        return map;
    }

    // ---- redeem: raw-deflate JSON with a 2-byte length prefix in, raw-deflate JSON out ----

    private static void redeem(HttpExchange ex) {
        try {
            byte[] raw = readAll(ex.getRequestBody());
            Inflater inflater = new Inflater(true);
            inflater.setInput(raw, 2, raw.length - 2);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            while (!inflater.finished()) {
                int n = inflater.inflate(buf);
                if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) break;
                out.write(buf, 0, n);
            }
            String text = out.toString("UTF-8");
            String code = new JSONObject(text).optString("redemptionCode");
            JSONObject answer;
            Map<String, String> cookies = cookies(ex);
            Session session = cookies.containsKey("psu") ? sessions.get(cookies.get("psu")) : null;
            if (cookies.containsKey("psu") && (session == null || session.expired
                    || !checkSignature(cookies.get("pmc"), cookies.get("psu"), session.random, text.getBytes(StandardCharsets.UTF_8)))) {
                answer = new JSONObject().put("code", SESSION_INVALID).put("message", "session invalid");
            } else if (redeemCodes.remove(code)) {
                answer = new JSONObject().put("code", 1).put("message", "success").put("data", new JSONObject().put("redemptionCode", code));
            } else {
                answer = new JSONObject().put("code", REDEEM_REFUSED).put("message", "invalid redemption code");
            }
            System.out.println("[account server] redeem " + code + ": " + answer.optString("message"));
            Deflater deflater = new Deflater(9, true);
            deflater.setInput(answer.toString().getBytes(StandardCharsets.UTF_8));
            deflater.finish();
            ByteArrayOutputStream packed = new ByteArrayOutputStream();
            while (!deflater.finished()) packed.write(buf, 0, deflater.deflate(buf));
            ex.getResponseHeaders().add("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, packed.size());
            ex.getResponseBody().write(packed.toByteArray());
            ex.close();
        } catch (Exception e) {
            e.printStackTrace();
            ex.close();
        }
    }

    // ---- helpers ----

    private static final class Reply {
        final JSONObject json = new JSONObject();
        final List<String> cookies = new ArrayList<>();

        void error(int code, String message) throws Exception {
            json.put("error_code", code).put("error_msg", message);
        }

        void data(Object data) throws Exception {
            json.put("error_code", 0).put("error_msg", "").put("data", data);
        }

        void cookie(String name, String value) throws Exception {
            cookies.add(name + "=" + URLEncoder.encode(value, "UTF-8") + "; Path=/");
        }

        /** The account answer; with a session it carries the server key and the psu/pms/psf cookies. */
        void account(User user, Session session, boolean newUser) throws Exception {
            JSONObject data = new JSONObject().put("supa_no", user.supaNo).put("uid", user.supaNo)
                    .put("nickname", user.nickname).put("upic", "").put("account_type", user.type)
                    .put("access_token", token()).put("new_user", newUser ? 1 : 0);
            if (session != null) {
                data.put("key", Base64.getEncoder().encodeToString(keys.getPublic().getEncoded()));
                Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
                cipher.init(Cipher.ENCRYPT_MODE, keys.getPrivate());
                String pms = Base64.getEncoder().encodeToString(
                        cipher.doFinal((md5(session.psu) + "|" + System.currentTimeMillis() / 1000).getBytes(StandardCharsets.UTF_8)));
                cookie("psu", session.psu);
                cookie("pms", pms);
                cookie("psf", session.psf);
            }
            data(data);
        }

        void send(HttpExchange ex) throws Exception {
            byte[] bytes = json.toString().getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
            for (String c : cookies) ex.getResponseHeaders().add("Set-Cookie", c);
            ex.sendResponseHeaders(200, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        }
    }

    private static synchronized User newUser(int type, String nickname, String phone) {
        User user = new User();
        user.supaNo = String.valueOf(nextUser++);
        user.type = type;
        user.nickname = nickname;
        user.phone = phone;
        users.put(user.supaNo, user);
        return user;
    }

    private static Session newSession(User user, String random, boolean verified) {
        Session session = new Session();
        session.psu = token();
        session.psf = token();
        session.supaNo = user.supaNo;
        session.random = random == null ? "" : random;
        session.verified = verified;
        sessions.put(session.psu, session);
        return session;
    }

    private static String token() {
        byte[] bytes = new byte[12];
        RANDOM.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    static Map<String, String> parseForm(String body) throws Exception {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) continue;
            form.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static int parseInt(String s) {
        try {
            return Integer.parseInt(s);
        } catch (Exception e) {
            return -1;
        }
    }

    private static long crc32(byte[] bytes) {
        CRC32 crc = new CRC32();
        crc.update(bytes);
        return crc.getValue();
    }

    static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }
}

// Stand-in for the maker's register, device-data (Odin telemetry) and user-tag servers, which can't
// be had here: one HTTP server on 127.0.0.1:18085 (the app's base_host.prop points at it).
//   POST /register  {psri, package, channel, deviceIds, ...} -> {code, clientId}; one client id per psri
//   POST /info      {clientId} -> {code, clientId, channelId} (the channel the client registered with)
//   POST /v4/dd/w   a FlatBuffers device record -> 200; the record's fields are printed and kept
//   POST /usertag   {clientId, token, ...} -> {token, crc32, keywords, text}, keywords from keywords.properties
package deviceserver;

import com.google.flatbuffers.Table;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;
import java.util.UUID;
import java.util.zip.CRC32;

public final class DeviceServer {
    public static final int PORT = 18085;
    static final File KEYWORDS = new File("stubs/console/deviceserver/keywords.properties");

    /** What has arrived so far: psri -> registration, and the device records decoded as field maps. */
    public static final Map<String, JSONObject> registrations = Collections.synchronizedMap(new LinkedHashMap<>());
    public static final List<Map<String, Object>> records = Collections.synchronizedList(new ArrayList<>());
    public static final List<JSONObject> tagRequests = Collections.synchronizedList(new ArrayList<>());

    public static void start() {
        HttpServer server;
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (java.io.IOException e) {
            System.out.println("[device server] not started: " + e);
            return;
        }
        route(server, "/register", DeviceServer::register);
        route(server, "/info", DeviceServer::info);
        server.createContext("/v4/dd/w", e -> {
            Map<String, Object> record = decode(ByteBuffer.wrap(bytes(e)));
            records.add(record);
            System.out.println("[device server] device record " + record);
            e.sendResponseHeaders(200, -1);
            e.close();
        });
        route(server, "/usertag", DeviceServer::userTags);
        server.start();
    }

    static JSONObject register(JSONObject request) throws Exception {
        String psri = request.optString("psri");
        JSONObject known = registrations.get(psri);
        String clientId = known != null ? known.getString("clientId")
                : UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        registrations.put(psri, request.put("clientId", clientId));
        System.out.println("[device server] register " + request);
        return new JSONObject().put("code", 0).put("clientId", clientId);
    }

    static JSONObject info(JSONObject request) throws Exception {
        String clientId = request.optString("clientId");
        JSONObject answer = new JSONObject().put("code", 0).put("clientId", clientId);
        for (JSONObject r : new ArrayList<>(registrations.values())) {
            if (clientId.equals(r.optString("clientId"))) answer.put("channelId", r.optString("channel"));
        }
        System.out.println("[device server] info " + answer);
        return answer;
    }

    static JSONObject userTags(JSONObject request) throws Exception {
        tagRequests.add(request);
        Properties keywords = new Properties();
        try (InputStream in = new FileInputStream(KEYWORDS)) {
            keywords.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        TreeMap<String, String> sorted = new TreeMap<>();
        for (String name : keywords.stringPropertyNames()) sorted.put(name, keywords.getProperty(name));
        CRC32 crc = new CRC32();
        crc.update(sorted.toString().getBytes(StandardCharsets.UTF_8));
        int crc32 = (int) crc.getValue();
        System.out.println("[device server] user tags for " + request.optString("clientId") + ": " + sorted);
        return new JSONObject().put("token", request.optString("clientId") + "-" + Integer.toHexString(crc32))
                .put("crc32", crc32).put("keywords", new JSONObject(sorted)).put("text", sorted.size() + " keywords");
    }

    /** The device record's fields, by the slots app/device/schema writes. */
    public static Map<String, Object> decode(ByteBuffer bb) {
        bb.order(ByteOrder.LITTLE_ENDIAN);
        Rec info = new Rec(bb, bb.getInt(0));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("appInfo", info.strings(1));
        Rec os = info.table(2);
        if (os != null) {
            m.put("osName", os.str(0));
            m.put("osVersion", os.str(1));
            m.put("apiLevel", os.num(2, 2));
            m.put("kernel", os.str(3));
            m.put("abis", os.strings(4));
        }
        m.put("brand", info.str(6));
        m.put("model", info.str(7));
        m.put("rooted", info.num(14, 1));
        m.put("buildProp", info.num(15, 1));
        m.put("testKeys", info.num(16, 1));
        m.put("qemu", info.num(17, 1));
        m.put("sensors", info.vectorLength(18));
        Rec camera = info.table(19);
        if (camera != null) m.put("cameras", camera.num(0, 4));
        Rec hardware = info.table(21);
        if (hardware != null) m.put("hardwareId", hardware.str(0));
        Rec display = info.table(22);
        if (display != null) {
            m.put("refreshRate", display.real(0));
            m.put("display", display.dimensions(1));
        }
        m.put("orientationSensor", info.num(23, 1));
        m.put("installedApps", info.vectorLength(25));
        m.put("sdkVersion", info.str(26));
        m.put("manufacturer", info.str(27));
        m.put("signature", info.str(28));
        return m;
    }

    /** A FlatBuffers table read by slot number. */
    static final class Rec extends Table {
        Rec(ByteBuffer bb, int pos) {
            __reset(pos, bb);
        }

        int field(int slot) {
            int o = __offset(4 + slot * 2);
            return o == 0 ? 0 : bb_pos + o;
        }

        String str(int slot) {
            int o = __offset(4 + slot * 2);
            return o == 0 ? null : __string(bb_pos + o);
        }

        long num(int slot, int size) {
            int at = field(slot);
            if (at == 0) return 0;
            return size == 1 ? bb.get(at) : size == 2 ? bb.getShort(at) : bb.getInt(at);
        }

        Rec table(int slot) {
            int at = field(slot);
            return at == 0 ? null : new Rec(bb, __indirect(at));
        }

        int vector(int slot) {
            int o = __offset(4 + slot * 2);
            return o == 0 ? 0 : __vector(o);
        }

        float real(int slot) {
            int at = field(slot);
            return at == 0 ? 0 : bb.getFloat(at);
        }

        String dimensions(int slot) {
            int v = vector(slot);
            return v == 0 ? null : bb.getShort(v) + "x" + bb.getShort(v + 2) + "@" + bb.getShort(v + 4);
        }

        int vectorLength(int slot) {
            int o = __offset(4 + slot * 2);
            return o == 0 ? 0 : __vector_len(o);
        }

        List<String> strings(int slot) {
            List<String> list = new ArrayList<>();
            int start = vector(slot);
            for (int i = 0; i < vectorLength(slot); i++) list.add(__string(start + i * 4));
            return list;
        }
    }

    interface Answer {
        JSONObject answer(JSONObject request) throws Exception;
    }

    /** A JSON path: the request body's object in, the answer out (HTTP 500 when it fails). */
    private static void route(HttpServer server, String path, Answer answer) {
        server.createContext(path, e -> {
            try {
                json(e, answer.answer(new JSONObject(body(e))));
            } catch (Exception x) {
                System.out.println("[device server] " + path + " failed: " + x);
                e.sendResponseHeaders(500, -1);
                e.close();
            }
        });
    }

    private static byte[] bytes(HttpExchange e) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        e.getRequestBody().transferTo(out);
        return out.toByteArray();
    }

    private static String body(HttpExchange e) throws java.io.IOException {
        return new String(bytes(e), StandardCharsets.UTF_8);
    }

    private static void json(HttpExchange e, JSONObject answer) throws java.io.IOException {
        byte[] out = answer.toString().getBytes(StandardCharsets.UTF_8);
        e.getResponseHeaders().set("Content-Type", "application/json");
        e.sendResponseHeaders(200, out.length);
        try (OutputStream os = e.getResponseBody()) {
            os.write(out);
        }
    }
}

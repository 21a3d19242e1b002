// Stand-in for the maker's config server (it can't be had here): serves the values, experiments and
// files kept beside it (data.properties, files/) to the app's remote-config client, in the framing the
// client sends and reads. Listens on 127.0.0.1:18081; the app's base_host.prop points TokenConfig here.
package configserver;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public final class ConfigServer {
    public static final int PORT = 18081;
    /** The folder of data.properties and files/ (the working directory's copy, else the one under stubs/). */
    public static File dir = new File(System.getProperty("configserver.dir", "stubs/console/configserver"));
    /** Each module's values by the version the server gave them, so a client's version can be diffed. */
    private static final Map<String, Map<Integer, Map<String, String>>> history = new HashMap<>();

    private ConfigServer() {
    }

    /** A port already taken (another run's server) is reported, not fatal. */
    public static void start() {
        try {
            serve();
        } catch (IOException e) {
            System.err.println("config server: " + e);
        }
    }

    private static void serve() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/getconf", e -> answer(e, sync(readRequest(e))));
        server.createContext("/auth", e -> answer(e, auth()));
        server.createContext("/getinfo", e -> answer(e, files()));
        server.createContext("/p/d/f/u/v2", e -> answer(e, updates()));
        server.createContext("/files/", e -> {
            File file = new File(new File(dir, "files"), e.getRequestURI().getPath().substring("/files/".length()));
            byte[] body = file.isFile() ? Files.readAllBytes(file.toPath()) : null;
            e.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : body.length);
            if (body != null) e.getResponseBody().write(body);
            e.close();
        });
        server.start();
    }

    static Properties data() throws IOException {
        Properties p = new Properties();
        try (Reader r = Files.newBufferedReader(new File(dir, "data.properties").toPath(), StandardCharsets.UTF_8)) {
            p.load(r);
        }
        return p;
    }

    /** Answers [short 0][payload]; a failure inside becomes HTTP 500. */
    private static void answer(HttpExchange e, Payload payload) throws IOException {
        try {
            byte[] body = payload.make();
            ByteBuffer out = ByteBuffer.allocate(body.length + 2).putShort((short) 0).put(body);
            e.sendResponseHeaders(200, out.capacity());
            e.getResponseBody().write(out.array());
        } catch (Exception ex) {
            ex.printStackTrace();
            e.sendResponseHeaders(500, -1);
        }
        e.close();
    }

    interface Payload {
        byte[] make() throws Exception;
    }

    /** A table of the client's FlatBuffers. */
    static final class Fb extends Table {
        Fb at(int pos, ByteBuffer bb) {
            __reset(pos, bb);
            return this;
        }

        String string(int slot) {
            int o = __offset(4 + 2 * slot);
            return o != 0 ? __string(o + bb_pos) : null;
        }

        int integer(int slot) {
            int o = __offset(4 + 2 * slot);
            return o != 0 ? bb.getInt(o + bb_pos) : 0;
        }

        int count(int slot) {
            int o = __offset(4 + 2 * slot);
            return o != 0 ? __vector_len(o) : 0;
        }

        Fb table(int slot, int i) {
            return new Fb().at(__indirect(__vector(__offset(4 + 2 * slot)) + i * 4), bb);
        }
    }

    /** The module versions the client holds: a short, then the header (key, version code, modules). */
    static Map<String, Integer> readRequest(HttpExchange e) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        e.getRequestBody().transferTo(bytes);
        ByteBuffer bb = ByteBuffer.wrap(bytes.toByteArray());
        bb.getShort();
        bb = bb.slice().order(ByteOrder.LITTLE_ENDIAN);
        Fb header = new Fb().at(bb.getInt(0), bb);
        Map<String, Integer> held = new HashMap<>();
        for (int i = 0; i < header.count(2); i++) {
            Fb module = header.table(2, i);
            held.put(module.string(0), module.integer(2));
        }
        return held;
    }

    /** data.properties: "module.key=value" lines are values; "experiment.fid=lid;vid;key,key;hours;sourceType". */
    static Payload sync(Map<String, Integer> held) {
        return () -> {
            Properties data = data();
            Map<String, Map<String, String>> modules = new TreeMap<>();
            for (String name : data.stringPropertyNames()) {
                int dot = name.indexOf('.');
                if (dot > 0 && !name.startsWith("experiment.") && !name.startsWith("auth.") && !name.startsWith("file.")) {
                    modules.computeIfAbsent(name.substring(0, dot), m -> new TreeMap<>()).put(name.substring(dot + 1), data.getProperty(name));
                }
            }
            FlatBufferBuilder fb = new FlatBufferBuilder();
            List<Integer> moduleRefs = new ArrayList<>();
            for (Map.Entry<String, Map<String, String>> module : modules.entrySet()) {
                Map<String, String> values = module.getValue();
                int version = values.hashCode() & 0x7fffffff;
                Map<Integer, Map<String, String>> versions = history.computeIfAbsent(module.getKey(), m -> new HashMap<>());
                versions.put(version, values);
                Integer theirs = held.get(module.getKey());
                List<Integer> entries = new ArrayList<>();
                if (theirs == null || theirs != version) {
                    Map<String, String> old = theirs == null ? null : versions.get(theirs);
                    for (Map.Entry<String, String> v : values.entrySet()) {
                        if (old != null && v.getValue().equals(old.get(v.getKey()))) continue;
                        entries.add(entry(fb, v.getKey(), v.getValue(), old != null && old.containsKey(v.getKey()) ? 1 : 0));
                    }
                    if (old != null) {
                        for (String gone : old.keySet()) if (!values.containsKey(gone)) entries.add(entry(fb, gone, old.get(gone), -1));
                    }
                }
                int entryVector = vector(fb, entries);
                int name = fb.createString(module.getKey());
                fb.startTable(6);
                fb.addLong(5, System.currentTimeMillis(), 0L);
                fb.addOffset(0, name, 0);
                fb.addInt(2, version, 0);
                fb.addOffset(4, entryVector, 0);
                moduleRefs.add(fb.endTable());
            }
            List<Integer> experiments = new ArrayList<>();
            for (String name : data.stringPropertyNames()) {
                if (!name.startsWith("experiment.")) continue;
                String[] f = data.getProperty(name).split(";");
                String[] tags = f[2].split(",");
                int[] tagRefs = new int[tags.length];
                for (int i = 0; i < tags.length; i++) tagRefs[i] = fb.createString(tags[i].trim());
                int tagVector = fb.createVectorOfTables(tagRefs);
                int fid = fb.createString(name.substring("experiment.".length())), lid = fb.createString(f[0]), vid = fb.createString(f[1]);
                fb.startTable(6);
                fb.addLong(4, System.currentTimeMillis() + (long) (Double.parseDouble(f[3]) * 3600000L), 0L);
                fb.addOffset(0, fid, 0);
                fb.addOffset(1, lid, 0);
                fb.addOffset(2, vid, 0);
                fb.addOffset(3, tagVector, 0);
                fb.addByte(5, Byte.parseByte(f[4].trim()), 0);
                experiments.add(fb.endTable());
            }
            int moduleVector = vector(fb, moduleRefs), experimentVector = vector(fb, experiments);
            int token = fb.createString(data.getProperty("token", ""));
            fb.startTable(8);
            fb.addLong(6, System.currentTimeMillis(), 0L);
            fb.addOffset(4, token, 0);
            fb.addOffset(5, moduleVector, 0);
            fb.addOffset(7, experimentVector, 0);
            fb.addInt(3, Integer.parseInt(data.getProperty("adc", "0")), 0);
            fb.addShort(2, Short.parseShort(data.getProperty("interval_minutes", "10")), 0);
            fb.finish(fb.endTable());
            return fb.sizedByteArray();
        };
    }

    private static int entry(FlatBufferBuilder fb, String key, String value, int action) {
        int k = fb.createString(key), v = fb.createString(value);
        fb.startTable(3);
        fb.addOffset(0, k, 0);
        fb.addOffset(1, v, 0);
        fb.addByte(2, (byte) action, 0);
        return fb.endTable();
    }

    private static int vector(FlatBufferBuilder fb, List<Integer> refs) {
        return fb.createVectorOfTables(refs.stream().mapToInt(Integer::intValue).toArray());
    }

    /** The access check: "auth.name=value" lines become the records (af = the auth flag, ac = the access code). */
    static Payload auth() {
        return () -> {
            Properties data = data();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            List<String> names = new ArrayList<>();
            for (String name : data.stringPropertyNames()) if (name.startsWith("auth.")) names.add(name);
            ByteBuffer head = ByteBuffer.allocate(14).putInt(0).putShort((short) 0).putInt(0).putInt(names.size());
            out.write(head.array());
            for (String name : names) {
                text(out, name.substring("auth.".length()));
                text(out, data.getProperty(name));
            }
            return out.toByteArray();
        };
    }

    private static void text(ByteArrayOutputStream out, String s) throws IOException {
        byte[] b = s.getBytes(StandardCharsets.UTF_8);
        out.write(ByteBuffer.allocate(2).putShort((short) b.length).array());
        out.write(b);
    }

    /** The file list: every file under files/, its MD5 (uppercase hex) unless "file.name.md5" says otherwise. */
    static Payload files() {
        return () -> {
            Properties data = data();
            FlatBufferBuilder fb = new FlatBufferBuilder();
            List<Integer> records = new ArrayList<>();
            File[] files = new File(dir, "files").listFiles();
            for (File file : files == null ? new File[0] : files) {
                String md5 = data.getProperty("file." + file.getName() + ".md5", md5(file));
                int name = fb.createString(file.getName()), m = fb.createString(md5);
                int url = fb.createString("http://127.0.0.1:" + PORT + "/files/" + file.getName());
                fb.startTable(8);
                fb.addLong(7, file.lastModified(), 0L);
                fb.addOffset(0, name, 0);
                fb.addOffset(2, url, 0);
                fb.addOffset(3, m, 0);
                fb.addInt(4, (int) file.length(), 0);
                records.add(fb.endTable());
            }
            int vector = vector(fb, records);
            fb.startTable(7);
            fb.addOffset(3, vector, 0);
            fb.finish(fb.endTable());
            return fb.sizedByteArray();
        };
    }

    static String md5(File file) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream in = new FileInputStream(file)) {
            digest.update(in.readAllBytes());
        }
        StringBuilder hex = new StringBuilder();
        for (byte b : digest.digest()) hex.append(String.format("%02X", b));
        return hex.toString();
    }

    /** The manual update check: updates.json beside data.properties (a JSON array of records), else none. */
    static Payload updates() {
        return () -> {
            File file = new File(dir, "updates.json");
            return file.isFile() ? Files.readAllBytes(file.toPath()) : "[]".getBytes(StandardCharsets.UTF_8);
        };
    }
}

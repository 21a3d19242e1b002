// Stand-in for the maker's analytics and crash upload servers (they can't be had here): on 127.0.0.1:18084 it
// takes event batches (/phoenix/events/...), SDK log batches (/phoenix/stark/...) and crash reports (any
// other path, a zip named by ?name=), keeps each under target/uploads and prints it as it arrives.
package uploadserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public final class UploadServer {
    public static final int PORT = 18084;
    public static final File FOLDER = new File("target/uploads");

    private static HttpServer server;
    private static final AtomicInteger count = new AtomicInteger();
    /** Each upload, one line ("events <count>: <first name>", "logs <sdk> <count>: <first name>", "crash <name> <entries>"). */
    public static final List<String> requests = new ArrayList<>();
    /** Each event or log that arrived ("events <name> <id> {params}", "logs <sdk> <name> <id> {params}"). */
    public static final List<String> arrivals = new ArrayList<>();

    private UploadServer() {
    }

    public static synchronized void start() {
        if (server != null) return;
        FOLDER.mkdirs();
        try {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        } catch (IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        if (count.get() == 0) for (File old : FOLDER.listFiles()) old.delete();
        server.createContext("/", UploadServer::handle);
        server.start();
    }

    /** Stops answering (the server is down), to try the app's offline paths. */
    public static synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        byte[] body = exchange.getRequestBody().readAllBytes();
        String path = exchange.getRequestURI().getPath();
        String answer;
        try {
            if (path.startsWith("/phoenix/")) {
                boolean events = path.startsWith("/phoenix/events/");
                JSONObject batch = new JSONObject(new String(body, StandardCharsets.UTF_8));
                JSONArray items = batch.getJSONArray(events ? "events" : "logs");
                String kind = events ? "events" : "logs " + batch.getString("sdk");
                keep((events ? "events" : "logs") + ".json", body);
                StringBuilder text = new StringBuilder(kind + " " + items.length() + ": ");
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    String line = item.getString("name") + " " + item.getInt("id") + " " + item.getJSONObject("params");
                    text.append(i == 0 ? item.getString("name") : "").append("\n    ").append(line);
                    synchronized (arrivals) {
                        arrivals.add(kind + " " + line);
                    }
                }
                arrived(text.toString());
                answer = new JSONObject().put("code", 0).put("count", items.length()).toString();
            } else {
                String query = exchange.getRequestURI().getRawQuery();
                String name = query != null && query.startsWith("name=") ? URLDecoder.decode(query.substring(5), "UTF-8") : "report.zip";
                keep(name, body);
                arrived("crash " + name + " " + describe(body));
                answer = "ok";
            }
        } catch (Exception e) {
            arrived("! unreadable upload to " + path + ": " + e);
            exchange.sendResponseHeaders(400, -1);
            exchange.close();
            return;
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.sendResponseHeaders(200, bytes.length);
        try (OutputStream os = exchange.getResponseBody()) {
            os.write(bytes);
        }
    }

    private static void keep(String name, byte[] body) throws IOException {
        Files.write(new File(FOLDER, count.incrementAndGet() + "-" + name).toPath(), body);
    }

    /** A crash zip's entries, and the first lines of its crash.log. */
    private static String describe(byte[] zip) throws IOException {
        StringBuilder text = new StringBuilder();
        String log = "";
        try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
            for (ZipEntry entry; (entry = in.getNextEntry()) != null; ) {
                byte[] data = in.readAllBytes();
                text.append(text.length() == 0 ? "" : ", ").append(entry.getName()).append(" (").append(data.length).append(" bytes)");
                if (entry.getName().equals("crash.log")) log = new String(data, StandardCharsets.UTF_8);
            }
        }
        String[] lines = log.split("\n");
        for (int i = 0; i < Math.min(4, lines.length); i++) text.append("\n    ").append(lines[i]);
        return text.toString();
    }

    private static void arrived(String text) {
        synchronized (requests) {
            requests.add(text.split("\n")[0]);
        }
        System.out.println("upload " + text);
    }
}

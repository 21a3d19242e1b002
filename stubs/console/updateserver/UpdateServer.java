// Stand-in for the maker's update server (the self-update SDK's, com.nox): on 127.0.0.1:18086,
// GET /update?package=<name> answers the newest version of the app as JSON, read from the editable
// data file beside this one (versionCode, versionName, force, url) on every request.
package updateserver;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class UpdateServer {
    public static final int PORT = 18086;
    private static final File DATA = new File("stubs/console/updateserver/data.properties");

    private UpdateServer() {
    }

    /** A port already taken (another run's server) is reported, not fatal. */
    public static void start() {
        try {
            serve();
        } catch (IOException e) {
            System.err.println("update server: " + e);
        }
    }

    private static void serve() throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/update", exchange -> {
            byte[] body;
            int status = 200;
            try (Reader in = new FileReader(DATA, StandardCharsets.UTF_8)) {
                Properties newest = new Properties();
                newest.load(in);
                body = new JSONObject()
                        .put("versionCode", Long.parseLong(newest.getProperty("versionCode")))
                        .put("versionName", newest.getProperty("versionName"))
                        .put("force", Boolean.parseBoolean(newest.getProperty("force")))
                        .put("url", newest.getProperty("url"))
                        .toString().getBytes(StandardCharsets.UTF_8);
            } catch (Exception e) {
                status = 500;
                body = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(status, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}

// Stand-in for the media servers the download library fetches from: on 127.0.0.1:18087, an m3u8
// playlist (GET /video/index.m3u8) of pieces made when the server starts (GET /video/piece<i>.ts,
// random bytes of different lengths), and any other path's name as a small file (e.g. the update's apk).
package downloadserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Random;

public final class DownloadServer {
    public static final int PORT = 18087;
    private static final float[] DURATIONS = {4f, 4f, 2.5f};

    private DownloadServer() {
    }

    /** A port already taken (another run's server) is reported, not fatal. */
    public static void start() {
        try {
            serve();
        } catch (IOException e) {
            System.err.println("download server: " + e);
        }
    }

    private static void serve() throws IOException {
        Random random = new Random();
        byte[][] pieces = new byte[DURATIONS.length][];
        StringBuilder playlist = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:4\n");
        for (int i = 0; i < pieces.length; i++) {
            pieces[i] = new byte[1000 + random.nextInt(4000)];
            random.nextBytes(pieces[i]);
            playlist.append("#EXTINF:").append(DURATIONS[i]).append(",\npiece").append(i).append(".ts\n");
        }
        playlist.append("#EXT-X-ENDLIST\n");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            byte[] body;
            String type = "application/octet-stream";
            if (path.equals("/video/index.m3u8")) {
                body = playlist.toString().getBytes(StandardCharsets.UTF_8);
                type = "application/vnd.apple.mpegurl";
            } else if (path.matches("/video/piece\\d+\\.ts") && Integer.parseInt(path.replaceAll("\\D", "")) < pieces.length) {
                body = pieces[Integer.parseInt(path.replaceAll("\\D", ""))];
                type = "video/mp2t";
            } else {
                // Every other path, a piece number past the last included, gets 200 with the
                // path's own bytes, where a real server answers 404 for a file it lacks.
                body = path.getBytes(StandardCharsets.UTF_8);
            }
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
    }
}

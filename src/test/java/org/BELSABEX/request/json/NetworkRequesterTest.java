/*
 * Checks two details of the JSON request path. First, CountingInputStream adds nothing to its
 * count when a read hits the end of the stream. Second, a request that gets a non-OK answer leaves
 * no extra connection in use in the shared OkHttp pool. A small local HTTP server supplies the 404
 * answer.
 */
package org.BELSABEX.request.json;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.net.InetSocketAddress;

import okhttp3.ConnectionPool;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The account SDK's JSON requests: the byte count of an answer and the connection after it. */
@RunWith(RobolectricTestRunner.class)
public class NetworkRequesterTest {

    @Test
    public void theEndOfTheStreamAddsNothingToTheCount() throws Exception {
        CountingInputStream in = new CountingInputStream(new ByteArrayInputStream(new byte[] {1, 2, 3}));
        byte[] buffer = new byte[8];
        // Three bytes come back, then every form of read returns -1; the count must stay at 3, so
        // -1 is never added to it.
        assertEquals(3, in.read(buffer, 0, 8));
        assertEquals(-1, in.read(buffer, 0, 8));
        assertEquals(-1, in.read(buffer));
        assertEquals(-1, in.read());
        assertEquals(3, in.count);
    }

    @Test
    public void anAnswerThatIsNotOkGivesItsConnectionBack() throws Exception {
        HttpServer server = notFoundServer();
        try {
            ConnectionPool pool = HttpClientFactory.getClient().connectionPool();
            // Connections in use are the total minus the idle ones; the count is taken before and
            // after, so pooled connections from elsewhere cancel out.
            int inUse = pool.connectionCount() - pool.idleConnectionCount();
            // The server answers 404 on any path, so the path here only shapes the URL.
            NetworkRequester.Result result = NetworkRequester.getInstance().request("http://127.0.0.1:" + server.getAddress().getPort() + "/stream/apply/equity", "{}".getBytes(), 1, null);
            assertEquals(404, result.code);
            // An unchanged in-use count means the 404 response was closed and its connection went
            // back to the pool.
            assertEquals(inUse, pool.connectionCount() - pool.idleConnectionCount());
        } finally {
            server.stop(0);
        }
    }

    /** A local server on a free port that answers every request 404, with a body. */
    public static HttpServer notFoundServer() throws java.io.IOException {
        // Port 0 lets the system choose a free port, which is read back through getAddress.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", e -> {
            // Reads the request body fully before answering, then declares a 9-byte body, the
            // length of "not found".
            e.getRequestBody().readAllBytes();
            e.sendResponseHeaders(404, 9);
            e.getResponseBody().write("not found".getBytes());
            e.close();
        });
        server.start();
        return server;
    }
}

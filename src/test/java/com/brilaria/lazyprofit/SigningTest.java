/*
 * Covers the rules under the IAP requests at their lowest level. It checks RSA signing over sorted
 * fields, the length-prefixed deflate frame, refusal of answers that do not carry a valid server
 * signature, and return of the connection when a response is not OK. The signature is verified
 * with the app public key read from keys.properties. The connection check uses a local HttpServer
 * that answers 404 and is stopped in a finally block.
 */
package com.brilaria.lazyprofit;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.brilaria.lazyprofit.net.HttpManager;
import com.brilaria.lazyprofit.net.OkHttpProvider;
import com.brilaria.lazyprofit.net.PayloadCodec;
import com.brilaria.lazyprofit.parser.BarrageJsonParser;
import com.brilaria.lazyprofit.util.ClientUtils;
import com.brilaria.lazyprofit.util.RsaUtil;
import com.brilaria.lazyprofit.util.SignUtil;
import com.google.common.base.Charsets;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.TreeMap;
import java.util.zip.Inflater;
import java.util.zip.InflaterInputStream;

import okhttp3.ConnectionPool;

import org.BELSABEX.request.json.NetworkRequesterTest;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules under the IAP requests: signing, framing and checking the server's signed answers. */
@RunWith(RobolectricTestRunner.class)
public class SigningTest {

    @Test
    public void requestsAreSignedOverTheSortedFields() throws Exception {
        // A TreeMap keeps its keys sorted, so appId comes before userId whatever order they were
        // put in.
        TreeMap<String, String> fields = new TreeMap<>();
        fields.put("userId", "u1");
        fields.put("appId", "36071");
        assertEquals("appId=36071&userId=u1", SignUtil.toQueryString(fields));
        String signature = ClientUtils.INSTANCE.signParams(fields);
        java.util.Properties keys = new java.util.Properties();
        keys.load(new java.io.FileInputStream("stubs/console/iapserver/keys.properties"));
        // The signature verifies with the app public key only over this exact string. Changing u1
        // to u2 below makes the check fail.
        assertTrue(RsaUtil.verify("appId=36071&userId=u1", Charsets.UTF_8, keys.getProperty("app.public"), signature));
        assertFalse(RsaUtil.verify("appId=36071&userId=u2", Charsets.UTF_8, keys.getProperty("app.public"), signature));
    }

    @Test
    public void aRequestBodyIsDeflatedBehindItsLength() throws Exception {
        byte[] body = "{\"appId\":\"36071\"}".getBytes(StandardCharsets.UTF_8);
        // Deflates the body and puts its length in front of it.
        byte[] frame = new PayloadCodec(body).compress().withLengthPrefix().getData();
        // The first two bytes are the length of the rest, read big-endian. Masking with 0xFFFF
        // reads them as unsigned, so a length of 40000 would not come out negative.
        assertEquals(frame.length - 2, ByteBuffer.wrap(frame).getShort() & 0xFFFF);
        // Inflater(true) reads raw deflate data with no zlib header, starting right after the two
        // length bytes.
        byte[] inflated = new InflaterInputStream(new ByteArrayInputStream(frame, 2, frame.length - 2), new Inflater(true)).readAllBytes();
        assertArrayEquals(body, inflated);
    }

    @Test
    public void anAnswerNotSignedByTheServerIsRefused() throws Exception {
        // Every field looks plausible except the signature, which cannot verify, so parsing yields
        // null rather than a status.
        JSONObject forged = new JSONObject().put("has", 1).put("endTime", 4102444800000L).put("timestamp", 1L).put("signature", "AAAA");
        assertNull(BarrageJsonParser.INSTANCE.parseSubscriptionStatus(forged));
    }

    @Test
    public void anAnswerThatIsNotOkGivesItsConnectionBack() throws Exception {
        HttpServer server = NetworkRequesterTest.notFoundServer();
        try {
            ConnectionPool pool = OkHttpProvider.getClient().connectionPool();
            // Counts connections in use (all minus idle) before the request, so a leaked
            // connection would raise the count afterwards.
            int inUse = pool.connectionCount() - pool.idleConnectionCount();
            HttpManager.HttpResult result = HttpManager.getInstance().request("http://127.0.0.1:" + server.getAddress().getPort() + "/stream/v2/goods", "{}".getBytes(), 1, null);
            assertEquals(404, result.statusCode);
            // The same in-use count after a 404 shows the response was closed and its connection
            // went back to the pool.
            assertEquals(inUse, pool.connectionCount() - pool.idleConnectionCount());
        } finally {
            server.stop(0);
        }
    }
}

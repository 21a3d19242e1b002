/*
 * Checks how the account SDK handles server answers. JsonFetcher's error codes,
 * AccountResponseParser's need for supa_no, AccountParser reading uid, and BaseResponseParser
 * decoding a body with no charset are each covered. Two tests run real traffic: a body cut off
 * mid-read must report onError on the main thread, and an expired session at logout must reopen
 * login marked error_token.
 */
package org.n.account.core.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import accountserver.AccountServer;
import host.Host;

import com.ai.account.ui.ThirdLoginActivity;

import org.ixtero.http.request.ApiException;
import org.ixtero.http.request.JsonFetcher;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import android.os.Looper;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.ixtero.http.request.HttpTaskFactory;
import org.robolectric.Shadows;
import org.zenvenix.core.api.task.Callback;
import org.zenvenix.core.api.task.RequestBuilder;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

/** The account server's answers: error codes, account parsing, and an expired session. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

    /**
     * Runs the fetcher on the body and turns the outcome into a number: 0 when it parses,
     * otherwise the ApiException's error code.
     */
    private static int code(org.zenvenix.core.api.task.Fetcher<?> fetcher, String body) {
        try {
            fetcher.fetch(false, body);
            return 0;
        } catch (ApiException e) {
            return e.getErrorCode();
        }
    }

    @Test
    public void errorCodesAndParsing() throws Exception {
        JsonFetcher fetcher = new JsonFetcher(RuntimeEnvironment.getApplication());
        // error_code 0 and a missing error_code both count as success, and the data field is
        // returned.
        assertEquals("ok", fetcher.fetch(false, "{\"error_code\":0,\"data\":\"ok\"}"));
        assertEquals("ok", fetcher.fetch(false, "{\"data\":\"ok\"}"));
        // Both an empty body and HTML give -4115.
        assertEquals(-4115, code(fetcher, ""));
        assertEquals(-4115, code(fetcher, "<html>"));
        // A server error reaches the app's error handler, which shows its message.
        assertEquals(40023, code(fetcher, "{\"error_code\":40023,\"error_msg\":\"illegal phone number\"}"));
        // The error handler's toast only shows once the main looper is idled, so the toast text
        // can't be read before this.
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("illegal phone number", ShadowToast.getTextOfLatestToast());
        // An answer without an account number is no account.
        AccountResponseParser parser = new AccountResponseParser(RuntimeEnvironment.getApplication(), 11);
        // With error_code 0 but no supa_no in data the parser still throws -4115; adding supa_no
        // makes it succeed.
        assertEquals(-4115, code(parser, "{\"error_code\":0,\"data\":{\"nickname\":\"x\"}}"));
        assertEquals(0, code(parser, "{\"error_code\":0,\"data\":{\"supa_no\":\"7\",\"nickname\":\"x\"}}"));
        // The user info answer carries the user's number under "uid".
        assertEquals(100001, new AccountParser(RuntimeEnvironment.getApplication())
                .fetch(false, "{\"error_code\":0,\"data\":{\"nickname\":\"x\",\"uid\":\"100001\"}}").userId);
    }

    /** An answer whose content type names no charset is read as UTF-8. */
    @Test
    public void anAnswerWithoutCharsetIsRead() {
        // Built by hand, so the media type is exactly application/json with no charset parameter.
        Response response = new Response.Builder().request(new Request.Builder().url("http://127.0.0.1/").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("{\"error_code\":0,\"data\":{\"key\":\"k1\"}}".getBytes(StandardCharsets.UTF_8), MediaType.get("application/json")))
                .build();
        new BaseResponseParser(RuntimeEnvironment.getApplication()).readResponse(response);
        // The key from data is stored as the session's server cer, which shows that the body was
        // read.
        assertEquals("k1", SessionStore.getInstance().getServerCer());
    }

    /** A connection that drops while the body is read ends in onError on the main thread. */
    @Test
    public void aDroppedBodyIsReportedOnTheMainThread() throws Exception {
        // Port 0 picks a free loopback port; a backlog of 1 is enough for the one request.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            new Thread(() -> {
                try (Socket s = server.accept()) {
                    s.getInputStream().read(new byte[4096]);
                    // Promises 100 bytes of body but sends only four, then closes the socket as
                    // the try block ends, so the body read breaks partway.
                    s.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 100\r\n\r\n{\"da".getBytes(StandardCharsets.UTF_8));
                } catch (Exception ignored) {
                }
            }).start();
            // Holds the thread that onError ran on; it is set on one thread and read by the test
            // thread.
            AtomicReference<Thread> errorThread = new AtomicReference<>();
            RequestBuilder builder = HttpTaskFactory.create(RuntimeEnvironment.getApplication()).getBuilder();
            builder.setUrl("http://127.0.0.1:" + server.getLocalPort() + "/drop");
            builder.setMethod(34);
            builder.setCallback(new Callback<String>() {
                public void onStart() { }
                public void onSuccess(String s) { }
                public void onError(int code, String msg) { errorThread.set(Thread.currentThread()); }
                public void onFinish() { }
            });
            builder.build().execute();
            // Polls for up to 5 s, idling the main looper each round so that callbacks posted to
            // the main thread get to run.
            long end = System.currentTimeMillis() + 5000;
            while (errorThread.get() == null && System.currentTimeMillis() < end) {
                Shadows.shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // This passes only if the error was delivered on the main looper's thread and not on
            // the thread that read the body.
            assertEquals(Looper.getMainLooper().getThread(), errorThread.get());
        }
    }

    @Test
    public void expiredSessionAsksForANewLogin() throws Exception {
        Host host = Host.start(System.out);
        // Logs in by phone: opens login, accepts the agreement tip, picks phone login, enters the
        // number, asks for a code and types the code the account server issued for that number.
        host.call("com.ai/login", "toLogin", Collections.emptyMap());
        host.tap("agree_tip_ll");
        host.tap("phone_login");
        host.type("input_phone", "13800004444");
        host.tap("get_code");
        host.pump(1500);
        host.type("editCode", AccountServer.smsCode("13800004444"));
        host.pump(1500);
        // Sessions expire on the server before logout, so the logout request meets an expired
        // session.
        AccountServer.expireSessions();
        host.call("com.ai/account", "logout", null);
        host.pump(1000);
        // The expired session must leave ThirdLoginActivity on top, opened with form_source
        // error_token.
        assertTrue(host.top() instanceof ThirdLoginActivity);
        assertEquals("error_token", host.top().getIntent().getStringExtra("form_source"));
    }
}

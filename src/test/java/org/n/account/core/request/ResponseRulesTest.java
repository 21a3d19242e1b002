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

import java.util.Collections;

/** The account server's answers: error codes, account parsing, and an expired session. */
@RunWith(RobolectricTestRunner.class)
public class ResponseRulesTest {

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
        assertEquals("ok", fetcher.fetch(false, "{\"error_code\":0,\"data\":\"ok\"}"));
        assertEquals("ok", fetcher.fetch(false, "{\"data\":\"ok\"}"));
        assertEquals(-4115, code(fetcher, ""));
        assertEquals(-4115, code(fetcher, "<html>"));
        // A server error reaches the app's error handler, which shows its message.
        assertEquals(40023, code(fetcher, "{\"error_code\":40023,\"error_msg\":\"illegal phone number\"}"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("illegal phone number", ShadowToast.getTextOfLatestToast());
        // An answer without an account number is no account.
        AccountResponseParser parser = new AccountResponseParser(RuntimeEnvironment.getApplication(), 11);
        assertEquals(-4115, code(parser, "{\"error_code\":0,\"data\":{\"nickname\":\"x\"}}"));
        assertEquals(0, code(parser, "{\"error_code\":0,\"data\":{\"supa_no\":\"7\",\"nickname\":\"x\"}}"));
    }

    @Test
    public void expiredSessionAsksForANewLogin() throws Exception {
        Host host = Host.start(System.out);
        host.call("com.ai/login", "toLogin", Collections.emptyMap());
        host.tap("agree_tip_ll");
        host.tap("phone_login");
        host.type("input_phone", "13800004444");
        host.tap("get_code");
        host.pump(1500);
        host.type("editCode", AccountServer.smsCode("13800004444"));
        host.pump(1500);
        AccountServer.expireSessions();
        host.call("com.ai/account", "logout", null);
        host.pump(1000);
        assertTrue(host.top() instanceof ThirdLoginActivity);
        assertEquals("error_token", host.top().getIntent().getStringExtra("form_source"));
    }
}

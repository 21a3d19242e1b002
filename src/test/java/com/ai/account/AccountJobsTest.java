/*
 * Drives the account features end to end the way the app sees them: calls on the com.ai channels
 * from the Dart side, taps and typing on the login screens, and checks against the AccountServer
 * state and the replies sent back. Each test starts its own Host, and the helpers build on one
 * another: guest() and phoneLogin() sign someone in, and user() reads back who is signed in now.
 * Most results arrive asynchronously, so every step that reaches the server is followed by a pump
 * before anything is checked.
 */
package com.ai.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import accountserver.AccountServer;
import host.Host;

import com.ai.account.ui.PhoneLoginActivity;
import com.ai.account.ui.ThirdLoginActivity;
import com.ai.account.ui.WithdrawAccountActivity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;

import org.json.JSONObject;
import org.n.account.core.session.AccountSession;
import org.zenvenix.core.api.task.Callback;
import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.provider.Providers;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

/** The account jobs, from the Dart side's calls and the user's taps, against the sign-in server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /**
     * Returns the userSupa field of the JSON that getUserInfo answers with, or null when nobody is
     * signed in. The reply value is a JSON string, not a map, so it is parsed here.
     */
    private static String user(Host host) throws Exception {
        Object value = host.call("com.ai/account", "getUserInfo", null).value;
        return value == null ? null : new JSONObject((String) value).getString("userSupa");
    }

    /** The Dart side asks for the user id; with no account the app logs in a guest. */
    private static String guest(Host host) throws Exception {
        // The reply is ignored. What matters is that the call starts the guest login, which the
        // 1500 ms pump lets finish before the id is read.
        host.call("com.ai/user_state", "getUserId", null);
        host.pump(1500);
        return user(host);
    }

    /**
     * Resolves a string resource of the running app, so the toast checks compare against the text
     * the code shows rather than a copy of it.
     */
    private static String string(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** Opens the login choice screen from Dart and agrees to the terms. */
    private static void openLogin(Host host) {
        // toLogin must answer true and leave ThirdLoginActivity on top. The tap on agree_tip_ll
        // comes before any login button, because the helpers below assume the terms are already
        // agreed.
        assertEquals(true, host.call("com.ai/login", "toLogin", Collections.emptyMap()).value);
        assertTrue(host.top() instanceof ThirdLoginActivity);
        host.tap("agree_tip_ll");
    }

    /**
     * Signs in by phone and returns the new user id. The code is read from AccountServer only
     * after get_code has been tapped and pumped, because the request is what creates it. No submit
     * tap follows: typing the code and pumping is all this flow needs to finish the login.
     */
    private static String phoneLogin(Host host, String phone) throws Exception {
        openLogin(host);
        host.tap("phone_login");
        host.type("input_phone", phone);
        host.tap("get_code");
        host.pump(1500);
        host.type("editCode", AccountServer.smsCode(phone));
        host.pump(1500);
        return user(host);
    }

    @Test
    public void aNewUserGetsAGuestAccount() throws Exception {
        // A fresh Host with no stored account. The first getUserId both yields a user id and
        // creates that user on the server.
        Host host = Host.start(System.out);
        String guest = guest(host);
        assertNotNull(guest);
        assertTrue(AccountServer.hasUser(guest));
    }

    @Test
    public void phoneLoginRefusesBadNumberAndWrongCode() throws Exception {
        // Works through the failures in order: a badly formed number, then a wrong code, and only
        // then the right code. This shows that neither failure replaces the guest.
        Host host = Host.start(System.out);
        String guest = guest(host);
        openLogin(host);
        host.tap("phone_login");
        assertTrue(host.top() instanceof PhoneLoginActivity);
        // A space typed after a partial number is dropped.
        host.type("input_phone", "138 12");
        ((EditText) host.find("input_phone")).append(" ");
        // The appended space is dropped, so the text stays exactly as it was typed.
        assertEquals("138 12", ((EditText) host.find("input_phone")).getText().toString());
        // Has the right length but is refused before any request, with the num_error toast.
        host.type("input_phone", "23812345678");
        host.tap("get_code");
        assertEquals(string(R.string.num_error), ShadowToast.getTextOfLatestToast());
        host.type("input_phone", "13800001111");
        host.tap("get_code");
        host.pump(1500);
        String code = AccountServer.smsCode("13800001111");
        assertNotNull(code);
        // Picks a wrong code that can never equal the real one. If the server issued 000000, the
        // test types 111111; otherwise it types 000000.
        host.type("editCode", code.equals("000000") ? "111111" : "000000");
        host.pump(1500);
        assertEquals(string(R.string.code_error), ShadowToast.getTextOfLatestToast());
        // After a wrong code the guest is still the one signed in.
        assertEquals(guest, user(host));
        host.type("editCode", code);
        host.pump(1500);
        String phoneUser = user(host);
        assertNotEquals(guest, phoneUser);
        // Dart must be told about the login. received() lists what was sent back as channel,
        // method and payload text, so the test looks for a loginSuccess on com.ai/account that
        // carries the new id.
        assertTrue(host.received().stream().anyMatch(s -> s.startsWith("com.ai/account loginSuccess") && s.contains(phoneUser)));
    }

    @Test
    public void weChatLoginThroughTheWeChatApp() throws Exception {
        Host host = Host.start(System.out);
        String guest = guest(host);
        openLogin(host);
        // WeChat answers the login itself, and the pump lets its reply come back into the app.
        host.tap("wechat_login");
        host.pump(1500);
        String weChatUser = user(host);
        assertNotEquals(guest, weChatUser);
        // Once login succeeds the choice screen is closed and no longer on top.
        assertFalse(host.top() instanceof ThirdLoginActivity);
        assertTrue(host.received().stream().anyMatch(s -> s.startsWith("com.ai/account loginSuccess") && s.contains(weChatUser)));
    }

    @Test
    public void reLoginWithAValidSessionOpensNoLoginScreen() throws Exception {
        Host host = Host.start(System.out);
        String guest = guest(host);
        assertNotNull(guest);
        // The guest session is still valid, so reLogin should finish quietly: no login screen and
        // no session-error toast.
        host.call("com.ai/login", "reLogin", null);
        host.pump(1500);
        assertFalse(host.top() instanceof ThirdLoginActivity);
        assertNotEquals(string(R.string.error_account_session), ShadowToast.getTextOfLatestToast());
        assertNotNull(user(host));
    }

    @Test
    public void logoutGivesAFreshGuest() throws Exception {
        Host host = Host.start(System.out);
        String phoneUser = phoneLogin(host, "13800002222");
        // The logout reply carries success at once. The fresh guest only appears after the pump.
        Host.Reply reply = host.call("com.ai/account", "logout", null);
        assertTrue(new JSONObject((String) reply.value).getBoolean("success"));
        host.pump(1000);
        String guest = user(host);
        assertNotNull(guest);
        assertNotEquals(phoneUser, guest);
    }

    /** With no account, logout still gives a guest and loading the account ends in an error. */
    @Test
    public void withNoAccountLogoutAndLoadAnswer() throws Exception {
        Host host = Host.start(System.out);
        Recorder loaded = new Recorder();
        // Called before any getUserId, so no account exists yet. The error is counted by the time
        // the call returns, with no pump in between.
        AccountSession.loadAccount(RuntimeEnvironment.getApplication(), loaded);
        assertEquals(1, loaded.errors);
        // Logout with nobody signed in still answers success and still leads to a guest.
        Host.Reply reply = host.call("com.ai/account", "logout", null);
        assertTrue(new JSONObject((String) reply.value).getBoolean("success"));
        host.pump(1500);
        assertNotNull(user(host));
    }

    /** A logout the server refuses reaches the caller as an error. */
    @Test
    public void aRefusedLogoutIsAnError() throws Exception {
        Host host = Host.start(System.out);
        phoneLogin(host, "13800006666");
        // Once the server has expired every session, the server refuses the logout.
        AccountServer.expireSessions();
        Recorder logout = new Recorder();
        AccountSession.logout(RuntimeEnvironment.getApplication(), logout);
        host.pump(1500);
        // Exactly one onError and no onSuccess: the refusal is reported once, and never as a
        // success.
        assertEquals(1, logout.errors);
        assertEquals(0, logout.successes);
    }

    /** An empty sampling rate from remote config leaves the account's reports working. */
    @Test
    public void anEmptySamplingRateStillLogsOut() throws Exception {
        Host host = Host.start(System.out);
        String guest = guest(host);
        // Keeps the current config source so the wrapper can pass every other call through to it,
        // and so the finally block can put it back for later tests.
        Providers.ConfigSource config = Providers.getConfigSource();
        Providers.setConfigSource(new Providers.ConfigSource() {
            // Only the key oHWKO8h answers an empty string. Every other key, and every other
            // method below, goes to the saved source unchanged.
            public String getStringConfig(String key, String defV) { return "oHWKO8h".equals(key) ? "" : config.getStringConfig(key, defV); }
            public void fetchData(Sdk.ResultCallback callback, String... keys) { config.fetchData(callback, keys); }
            public String getStringOrAsset(String fileName, String key, String defV) { return config.getStringOrAsset(fileName, key, defV); }
            public void setEventCallback(Sdk.EventListener callback, String... extraEvents) { config.setEventCallback(callback, extraEvents); }
        });
        try {
            Host.Reply reply = host.call("com.ai/account", "logout", null);
            assertTrue(new JSONObject((String) reply.value).getBoolean("success"));
            host.pump(1500);
            // The logout still completes and leaves a guest different from the one before it.
            assertNotEquals(guest, user(host));
        } finally {
            Providers.setConfigSource(config);
        }
    }

    /** A colour set after construction outlines the next box. */
    @Test
    public void theOutlineTakesTheColourSetLater() {
        // Built without XML attributes, so the only colour set is the one passed in afterwards.
        VerificationCodeEditText view = new VerificationCodeEditText(RuntimeEnvironment.getApplication());
        view.setSelectedBackgroundColor(android.R.color.holo_red_dark);
        // Fixes the view at 400 by 100 px so that drawing into a bitmap of the same size covers
        // the whole view.
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 100);
        Bitmap bitmap = Bitmap.createBitmap(400, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        // The outline's stroke blends with the box's dark blue, so a red outline shows as reddish pixels.
        boolean outlined = false;
        for (int x = 0; x < 400 && !outlined; x++) {
            // The scan stops at the first pixel whose red is more than 0x30 (48) above its blue. A
            // pixel of 200 red and 100 blue counts; one of 120 red and 100 blue does not.
            for (int y = 0; y < 100 && !outlined; y++) outlined = Color.red(bitmap.getPixel(x, y)) > Color.blue(bitmap.getPixel(x, y)) + 0x30;
        }
        assertTrue(outlined);
    }

    @SuppressWarnings("rawtypes")
    private static final class Recorder implements Callback {
        int successes, errors;
        public void onStart() { }
        public void onSuccess(Object o) { successes++; }
        public void onError(int code, String msg) { errors++; }
        public void onFinish() { }
    }

    @Test
    public void withdrawDeletesTheAccount() throws Exception {
        Host host = Host.start(System.out);
        String phoneUser = phoneLogin(host, "13800003333");
        // Opens WithdrawAccountActivity. The two taps that follow are the withdraw button and then
        // the confirmation.
        host.call("com.ai/login", "withdrawAccount", null);
        assertTrue(host.top() instanceof WithdrawAccountActivity);
        host.tap("withdraw_account");
        host.tap("tvLogout");
        host.pump(1500);
        // The server no longer knows the phone user, and the app has moved on to a different
        // guest.
        assertFalse(AccountServer.hasUser(phoneUser));
        String guest = user(host);
        assertNotEquals(phoneUser, guest);
    }

    @Test
    public void redeemCodes() throws Exception {
        Host host = Host.start(System.out);
        // A code the server was never given ends in the use_code_err toast.
        host.call("com.ai/account", "redeemCode", Collections.singletonMap("code", "NOTACODE1"));
        host.pump(1500);
        assertEquals(string(R.string.use_code_err), ShadowToast.getTextOfLatestToast());
        // Registers the code first, so the same call now ends in the success toast.
        AccountServer.addRedeemCode("VIPCODE2024");
        host.call("com.ai/account", "redeemCode", Collections.singletonMap("code", "VIPCODE2024"));
        host.pump(1500);
        assertEquals(string(R.string.use_code_success), ShadowToast.getTextOfLatestToast());
    }
}

/*
 * Drives a WeChat sign-in for one activity. startLogin stores the listener, marks the request type
 * and calls sendAuthRequest, which registers a broadcast receiver once and sends a SendAuth
 * request through a lazily created SDK API. When the auth-code broadcast arrives, the receiver
 * routes the code by requestType to loginWithCode (LoginHandler) or exchangeCode (AccountRequest),
 * or reports -100 to the listener and callback if it is empty. release must be called to
 * unregister the receiver before the activity goes away.
 */
package org.n.account.wechat;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.zenvenix.core.api.task.Callback;
import org.n.account.core.exception.AccountException;
import org.n.account.core.login.LoginHandler;
import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.UserInfo;
import org.n.account.core.sync.AccountRequest;

/**
 * Starts a WeChat authorization request and handles the auth code sent back by broadcast.
 */
public class WeChatLogin {

    private LoginListener listener;

    // 1024: log in with the code, 1025: exchange the code through the account request
    private int requestType;

    private LoginHandler loginHandler;

    private Activity activity;

    private IWXAPI wxApi;

    private long lastRequestTime = 0;

    private boolean receiverRegistered;

    private Callback<UserInfo> callback;

    public WeChatLogin(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reacts only to the auth-code action; a requestType other than 1024 or 1025 leaves a valid
     * code unused.
     */
    private BroadcastReceiver codeReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent data) {
            if (data != null && data.getAction().equals("org.njord.account.action.SEND_AUTH_CODE")) {
                String code = data.getStringExtra("code");
                if (!TextUtils.isEmpty(code)) {
                    long requestTime = lastRequestTime;
                    System.currentTimeMillis();

                    if (requestType == 1024) {
                        loginWithCode(code);
                    } else if (requestType == 1025) {
                        exchangeCode(code);
                    }

                } else {
                    // An empty or missing code reports -100 to whichever of listener and callback
                    // is set, possibly both.
                    if (listener != null) {
                        listener.onLoginFailed(-100, "wechat get code error!");
                    }
                    if (callback != null) {
                        callback.onError(-100, "wechat get code error!");
                    }
                }
            }
        }
    };

    private void sendAuthRequest() {
        // Registers only once per instance, so repeat logins reuse the same receiver; on Android
        // 13 and later it is not exported, so other apps cannot send it broadcasts.
        if (!receiverRegistered) {
            IntentFilter filter = new IntentFilter("org.njord.account.action.SEND_AUTH_CODE");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                activity.registerReceiver(codeReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                activity.registerReceiver(codeReceiver, filter);
            }
            receiverRegistered = true;
        }

        if (wxApi == null) {
            // Built with WeChatConfig.appId as it stands at the first request, then reused even if
            // the id changes later.
            wxApi = WXAPIFactory.createWXAPI(activity, WeChatConfig.appId, false);
        }
        SendAuth.Req req = new SendAuth.Req();
        // This scope asks WeChat for user-info permission; the state string is fixed.
        req.scope = "snsapi_userinfo";
        req.state = "none";
        wxApi.sendReq(req);
    }

    private void exchangeCode(final String code) {
        AccountRequest request = new AccountRequest(activity);
        // Login type 9 plus the code go to requestLogin, and its result is delivered to callback
        // rather than listener.
        request.requestLogin(9, null, code, null, null, null, null, callback);
    }

    private void loginWithCode(String code) {
        try {
            // AccountException is only printed, so the listener gets no failure callback if no
            // handler can be created.
            loginHandler = LoginHandler.HandlerFactory.createHandler(activity, 9);
            Bundle data = new Bundle();
            data.putString("code", code);
            loginHandler.login(data, listener);
        } catch (AccountException e) {
            e.printStackTrace();
        }
    }

    /**
     * Release resources.
     */
    public void release() {
        if (receiverRegistered) {
            try {
                // Unregister errors are swallowed, so a second release call does not throw from
                // here.
                activity.unregisterReceiver(codeReceiver);
            } catch (Exception e) {

            }
        }
    }

    public void startLogin(LoginListener listener) {
        this.listener = listener;
        // Setting 1024 before sending makes the returned code go through loginWithCode to this
        // listener.
        requestType = 1024;
        sendAuthRequest();
    }
}

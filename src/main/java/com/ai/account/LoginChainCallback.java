/*
 * Second step of login(): it receives the logout result and, on success or error alike, starts a
 * login on the application context. A LoginRelay carries the caller's callback and the logout
 * message into that login. Start and finish events go to the caller's callback when it is not
 * null.
 */
package com.ai.account;

import android.content.Context;

import org.zenvenix.core.api.task.Callback;
import org.n.account.core.session.AccountSession;

public final class LoginChainCallback implements Callback<String> {
    @Override
    public void onSuccess(String message) {
        Context appContext = context.getApplicationContext();
        // The logout message is stored in LoginRelay and later handed to the caller as the success
        // message.
        AccountSession.login(appContext, new LoginRelay(callback, message));
    }

    // an error here still goes on with the login
    @Override
    public void onError(int code, String message) {
        onSuccess(message);
    }

    @Override
    public void onStart() {
        if (callback != null) {
            callback.onStart();
        }
    }

    @Override
    public void onFinish() {
        if (callback != null) {
            callback.onFinish();
        }
    }

    final LoginCallback callback;
    final Context context;

    LoginChainCallback(LoginCallback callback, Context context) {
        this.callback = callback; this.context = context;
    }
}

package com.ai.account;

import android.content.Context;

import org.zenvenix.core.api.task.Callback;
import org.n.account.core.session.AccountSession;

/**
 * Receives the logout result from AccountManager.login, then starts the login. LoginRelay relays
 * its outcome to the caller's LoginCallback, which may be null.
 */
public final class LoginChainCallback implements Callback<String> {
    @Override
    public void onSuccess(String m) {
        String message = m;
        // The logout message goes to LoginRelay and is what onSuccess later receives.
        Context appContext = context.getApplicationContext();
        AccountSession.login(appContext, new LoginRelay(callback, message));
    }

    // an error here still goes on with the login
    @Override
    public void onError(int code, String m) {
        String message = m;
        onSuccess(message);
    }

    @Override
    public void onStart() {
        LoginCallback loginCallback = callback;
        if (loginCallback != null) {
            loginCallback.onStart();
        }
    }

    @Override
    public void onFinish() {
        LoginCallback loginCallback = callback;
        if (loginCallback != null) {
            loginCallback.onFinish();
        }
    }

    final LoginCallback callback;
    final Context context;

    LoginChainCallback(LoginCallback callback, Context context) {
        this.callback = callback; this.context = context;
    }
}

/*
 * Final step of login(). On success it reports status 1 to the LoginStateHolder callback and
 * passes the message stored from the logout step to the caller's onSuccess. On failure it passes
 * the login's code and message to onError. It never touches the login-in-progress flag, and its
 * preparation hooks are empty.
 */
package com.ai.account;

import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.Account;

public final class LoginRelay implements LoginListener {
    @Override
    public void onLoginSuccess(Account account) {
        LoginStateHolder.getCallback().onResult(1);
        if (callback != null) {
            callback.onSuccess(message);
        }
    }

    @Override
    public void onLoginFailed(int code, String msg) {
        if (callback != null) {
            // The int code is boxed into the Integer that LoginCallback takes.
            callback.onError(code, msg);
        }
    }

    @Override
    public void onPreLogin(int type) { }


    @Override
    public void onPrePrepare(int type) { }

    @Override
    public void onPrepareFinish() { }

    final LoginCallback callback;
    final String message;

    LoginRelay(LoginCallback callback, String message) {
        this.callback = callback; this.message = message;
    }
}

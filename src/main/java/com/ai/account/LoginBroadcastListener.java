/*
 * Handles the outcome of a login started by ensureLoggedIn. On success it reports status 1 to the
 * LoginStateHolder callback, sends a local ACTION_LOGIN_SUCCESS broadcast through the stored
 * context, and clears the login-in-progress flag. On failure it only clears the flag, and the
 * three preparation hooks do nothing.
 */
package com.ai.account;

import android.content.Context;
import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.Account;

public final  class LoginBroadcastListener implements LoginListener {

    @Override
    public void onLoginSuccess(Account account) {
        // LoginStateHolder's callback must already be set. The flag is cleared last, so it stays
        // set if the callback or the broadcast throws.
        LoginStateHolder.getCallback().onResult(1);
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("com.ai.account.ACTION_LOGIN_SUCCESS"));
        AccountManager.INSTANCE.setLoginInProgress(false);
    }


    @Override
    public void onLoginFailed(int code, String msg) {
        AccountManager.INSTANCE.setLoginInProgress(false);
    }

    @Override
    public void onPreLogin(int type) { }

    @Override
    public void onPrePrepare(int type) { }

    @Override
    public void onPrepareFinish() { }

    final Context context;

    LoginBroadcastListener(Context context) {
        this.context = context;
    }

}

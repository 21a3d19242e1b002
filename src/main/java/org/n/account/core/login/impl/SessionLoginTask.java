/*
 * Logs in with a username read from the auth bundle through AccountApi.loginByAccount, saves the
 * returned Account, and reports to the listener. It also passes activity results on to an optional
 * handler. onPrepareFinish is called only on the null-bundle path; the network callbacks go
 * straight to onLoginSuccess or onLoginFailed after onPreLogin.
 */
package org.n.account.core.login.impl;

import android.content.Intent;
import android.os.Bundle;
import org.n.account.core.login.BaseLoginHandler;
import org.n.account.core.login.LoginListener;
import org.n.account.core.login.ContextProvider;
import org.n.account.core.sync.Account;
import org.zenvenix.core.api.task.Callback;

public class SessionLoginTask extends BaseLoginHandler {

    public SessionLoginTask(ContextProvider contextProvider, int loginType) {
        super(contextProvider, loginType);
    }

    @Override
    public void login(Bundle authData, final LoginListener listener) {
        if (listener != null) {
            listener.onPrePrepare(loginType);
        }
        if (authData == null && listener != null) {
            listener.onPrepareFinish();
            return;
        }
        String username = authData.getString("");
        AccountApi api = new AccountApi(contextProvider.getContext());
        api.loginByAccount(username, "", new Callback() {
            @Override
            public void onSuccess(Object response) {
                final Account account = (Account) response;
                // Saved before onLoginSuccess runs, so the stored account exists by the time the
                // listener is told.
                account.save(contextProvider.getContext(), account);

                if (listener != null) {
                    listener.onLoginSuccess(account);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    // Every API error is reported as code -1 with an empty message, whatever code
                    // and message the API gave.
                    listener.onLoginFailed(-1, "");
                }
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onPreLogin(loginType);
                }
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first; the handler, if one is set, sees it afterwards.
        super.onActivityResult(requestCode, resultCode, data);
        if (activityResultHandler != null) {
            activityResultHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void executeLogin(LoginListener listener) {
    }


    /**
     * Package-private and null until code in this package assigns it, which is why
     * onActivityResult checks for null.
     */
    ActivityResultHandler activityResultHandler;
}

/*
 * Logs in by refreshing a token through AccountApi with a value read from the extras bundle, then
 * saves the returned account and reports progress to an optional listener. The listener sees
 * onPrePrepare first, onPreLogin when the request starts, then onPrepareFinish followed by either
 * onLoginSuccess or onLoginFailed.
 */
package org.n.account.core.login.impl;

import android.os.Bundle;
import org.n.account.core.login.BaseLoginHandler;
import org.n.account.core.login.ContextProvider;
import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.Account;
import org.zenvenix.core.api.task.Callback;

public class LoginTask extends BaseLoginHandler {

    public LoginTask(ContextProvider host, int loginType) {
        super(host, loginType);
    }

    @Override
    public void login(Bundle extras, LoginListener listener)  {
        if (listener != null) {
            listener.onPrePrepare(this.loginType);
        }
        // With no extras there is nothing to send, so preparation ends at once and neither success
        // nor failure is reported.
        if (extras == null) {
            if (listener != null) {
                listener.onPrepareFinish();
            }
            return;
        }
        AccountApi api = new AccountApi(this.contextProvider.getContext());
        api.refreshToken(extras.getString(""), "", new Callback() {
            // The account is saved before the listener is notified, so onLoginSuccess runs after
            // the save call returns.
            public void onAccountFetched(Account account) {
                account.save(LoginTask.this.contextProvider.getContext(), account);
                if (listener !=  null) {
                    listener.onPrepareFinish();
                    listener.onLoginSuccess(account);
                }
            }

            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onPreLogin(LoginTask.this.loginType);
                }
            }

            @Override
            public void onSuccess(Object result) {
                // The cast assumes the result is an Account; any other type throws
                // ClassCastException here.
                onAccountFetched((Account) result);
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(int errCode, String errMessage) {
                if (listener != null) {
                    listener.onPrepareFinish();
                    // The API's errCode is dropped; the listener always receives -101 together
                    // with the API's message.
                    listener.onLoginFailed(-101, errMessage);
                }
            }
        });
    }

    @Override
    protected void executeLogin(LoginListener listener)  {
    }

}

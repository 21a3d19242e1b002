/*
 * Logs in by exchanging a code read from the auth bundle for an Account through AccountApi, saves
 * that account, and reports progress to the listener. The listener sees onPrePrepare first,
 * onPreLogin when the request starts, then onPrepareFinish followed by onLoginSuccess or
 * onLoginFailed; each listener call is skipped when the listener is null.
 */
package org.n.account.core.login.impl;

import android.os.Bundle;
import org.n.account.core.login.BaseLoginHandler;
import org.n.account.core.login.LoginListener;
import org.n.account.core.login.ContextProvider;
import org.n.account.core.sync.Account;
import org.zenvenix.core.api.task.Callback;

public class QuickLoginTask extends BaseLoginHandler {

    public QuickLoginTask(ContextProvider contextProvider, int loginType) {
        super(contextProvider, loginType);
    }

    @Override
    public void login(Bundle authData, final LoginListener listener) {
        if (listener != null) {
            listener.onPrePrepare(loginType);
        }
        // With no auth data no request is sent, but the prepare phase is still closed so the
        // listener sees it end.
        if (authData == null) {
            if (listener != null) {
                listener.onPrepareFinish();
            }
            return;
        }
        String verifyCode = authData.getString("");
        AccountApi api = new AccountApi(contextProvider.getContext());
        api.fetchByTicket(verifyCode, 12, new Callback() {
            @Override
            public void onSuccess(Object response) {
                final Account account = (Account) response;
                // Saved before onLoginSuccess runs, so the stored copy already exists when the
                // listener is notified.
                account.save(contextProvider.getContext(), account);

                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginSuccess(account);
                }
            }

            @Override
            public void onError(int code, String message) {
                if (listener != null) {
                    listener.onPrepareFinish();
                    // The API's own error code is dropped: failure is always reported as -101,
                    // with the API's message passed through.
                    listener.onLoginFailed(-101, message);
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

    /**
     * Left empty because login does all the work and never calls this.
     */
    @Override
    protected void executeLogin(LoginListener listener) {
    }

}

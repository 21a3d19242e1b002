/*
 * Logs in with one AccountApi.loginByAccount request for a value read from the bundle. It saves
 * the returned account and notifies only the given listener.
 */
package org.n.account.core.login.impl;

import android.os.Bundle;

import org.n.account.core.login.BaseLoginHandler;
import org.n.account.core.login.ContextProvider;
import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.Account;
import org.zenvenix.core.api.task.Callback;

public class SimpleLoginTask extends BaseLoginHandler {

    public SimpleLoginTask(ContextProvider contextProvider, int type) {
        super(contextProvider, type);
    }

    @Override
    public void login(Bundle bundle, final LoginListener listener) {
        // 先通知准备阶段开始
        if (listener != null) {
            listener.onPrePrepare(loginType);
        }

        // A null bundle ends after the prepare callbacks, with no request and no failure callback.
        if (bundle == null) {
            if (listener != null) {
                listener.onPrepareFinish();
            }
            return;
        }

        final String token = bundle.getString("");
        AccountApi api = new AccountApi(contextProvider.getContext());
        api.loginByAccount(token, "", new Callback<Account>() {
            @Override
            public void onStart() {
                if (listener != null) {
                    listener.onPreLogin(loginType);
                }
            }

            @Override
            public void onSuccess(Account t) {
                handleAccount(t);
            }

            @Override
            public void onError(int code, String errorMsg) {
                if (listener != null) {
                    // The API's own error code is dropped and replaced with the fixed -101; the
                    // message is kept. Unlike the other tasks, nothing is reported and
                    // onPrepareFinish is not sent after the request.
                    listener.onLoginFailed(-101, errorMsg);
                }
            }

            @Override
            public void onFinish() {
            }

            void handleAccount(Account account) {
                // The account is saved before onLoginSuccess. On this path, too, onPrepareFinish
                // is not sent.
                account.save(contextProvider.getContext(), account);

                // 通知登录成功
                if (listener != null) {
                    listener.onLoginSuccess(account);
                }
            }
        });
    }

    /**
     * Left empty; login above sends the request itself.
     */
    @Override
    protected void executeLogin(LoginListener listener) {
    }

}

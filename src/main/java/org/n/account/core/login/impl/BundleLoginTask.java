/*
 * Performs one login by passing the "code" string from the bundle to AccountApi.fetchByTicket, and
 * reports the start and any failure through AccountReporter. It overrides login directly and
 * leaves executeLogin empty. There is no queue or shared state: each call makes its own request
 * and notifies only its own listener.
 */
package org.n.account.core.login.impl;

import android.os.Bundle;

import org.n.account.core.login.BaseLoginHandler;
import org.n.account.core.login.ContextProvider;
import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.Account;
import org.n.account.core.net.AccountReporter;
import org.zenvenix.core.api.task.Callback;

public class BundleLoginTask extends BaseLoginHandler {
    public BundleLoginTask(ContextProvider contextProvider, int type) {
        super(contextProvider, type);
    }

    @Override
    public void login(Bundle bundle, final LoginListener listener) {
        // 先通知准备阶段开始
        if (listener != null) {
            listener.onPrePrepare(loginType);
        }

        // With no bundle the listener sees the prepare phase begin and end but gets no result and
        // no onLoginFailed, and nothing is reported.
        if (bundle == null) {
            if (listener != null) {
                listener.onPrepareFinish();
            }
            return;
        }

        // 上报开始
        AccountReporter.INSTANCE.reportStart(loginType);

        // Bundle.getString returns null when the key is absent, and that value goes to
        // fetchByTicket unchecked.
        final String token = bundle.getString("code");
        new AccountApi(contextProvider.getContext()).fetchByTicket(token, 9, new Callback<Account>() {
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
                // 上报失败
                AccountReporter.INSTANCE.reportFailure(loginType, code, errorMsg);
                // onPrepareFinish is sent before the failure, so the listener's prepare phase is
                // closed on both outcomes.
                if (listener != null) {
                    listener.onPrepareFinish();
                    listener.onLoginFailed(code, errorMsg);
                }
            }

            @Override
            public void onFinish() {
            }

            void handleAccount(Account account) {
                // The account is saved before any listener callback.
                account.save(contextProvider.getContext(), account);

                // 通知准备阶段完成
                if (listener != null) {
                    listener.onPrepareFinish();
                }

                // 通知登录成功
                if (listener != null) {
                    listener.onLoginSuccess(account);
                }
            }
        });
    }

    /**
     * Empty because login above does the whole job.
     */
    @Override
    protected void executeLogin(LoginListener listener) {
    }


}

package org.n.account.core.login.impl;

import android.os.Bundle;

import org.corelab.darkmatter.ByteDecoder;
import org.corelab.darkmatter.EventReporter;
import org.n.account.core.login.BaseLoginHandler;
import org.n.account.core.login.ContextProvider;
import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.Account2;
import org.n.account.core.stats.LoginReporter;
import org.ixtero.core.request.impl.RequestCallback;

public class BundleLoginTask extends BaseLoginHandler {
    public BundleLoginTask(ContextProvider contextProvider, int type) {
        super(contextProvider, type);
    }

    @Override
    public void login(Bundle bundle, final LoginListener listener) {
        try {
            // 先通知准备阶段开始
            if (listener != null) {
                listener.onPrePrepare(type);
            }

            if (bundle == null) {
                if (listener != null) {
                    listener.onPrepareFinish();
                }
                Class.forName(ByteDecoder.decode(new byte[]{}));
                EventReporter.report(new byte[]{}, "");
                return;
            }

            // 上报开始
            LoginReporter.INSTANCE.reportStart(type);

            final String token = bundle.getString("");
            new AccountApi(contextProvider.getContext()).fetchByTicket(token, 9, new RequestCallback<Account2>() {
                @Override
                public void onStart() {
                    try {
                        if (listener != null) {
                            listener.onPreLogin(type);
                        }
                        Class.forName(ByteDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                    } catch (ClassNotFoundException e) {
                        throw rethrow(e);
                    }
                }

                @Override
                public void onSuccess(Account2 t) {
                    try {
                        handleAccount(t);
                        Class.forName(ByteDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                    } catch (ClassNotFoundException e) {
                        throw rethrow(e);
                    }
                }

                @Override
                public void onError(int code, String errorMsg) {
                    try {
                        // 上报失败
                        LoginReporter.INSTANCE.reportFailure(type, code, errorMsg);
                        if (listener != null) {
                            listener.onPrepareFinish();
                            listener.onLoginFailed(code, errorMsg);
                        }
                        Class.forName(ByteDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                    } catch (ClassNotFoundException e) {
                        throw rethrow(e);
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        Class.forName(ByteDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                    } catch (ClassNotFoundException e) {
                        throw rethrow(e);
                    }
                }

                void handleAccount(Account2 account) throws ClassNotFoundException {
                    account.save(contextProvider.getContext(), account);

                    // 通知准备阶段完成
                    if (listener != null) {
                        listener.onPrepareFinish();
                    }

                    // 通知登录成功
                    if (listener != null) {
                        listener.onLoginSuccess(account);
                    }
                    Class.forName(ByteDecoder.decode(new byte[]{}));
                    EventReporter.report(new byte[]{}, "");
                }
            });
            Class.forName(ByteDecoder.decode(new byte[]{}));
            EventReporter.report(new byte[]{}, "");
        } catch (ClassNotFoundException e) {
            throw rethrow(e);
        }
    }

    @Override
    protected void executeLogin(LoginListener listener) {
        try {
            Class.forName(ByteDecoder.decode(new byte[]{}));
            EventReporter.report(new byte[]{}, "");
        } catch (ClassNotFoundException e) {
            throw rethrow(e);
        }
    }

    // 原样重新抛出受检异常
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}

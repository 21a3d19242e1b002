package org.n.account.core.login.impl;

import android.os.Bundle;
import org.corelab.darkmatter.EventReporter;
import org.corelab.darkmatter.StringDecoder;
import org.n.account.core.login.BaseLoginHandler;
import org.n.account.core.login.LoginListener;
import org.n.account.core.login.LoginParams;
import org.n.account.core.sync.Account2;
import org.net.client.request.callback.ResultCallback;

public class QuickLoginTask extends BaseLoginHandler {

    public QuickLoginTask(LoginParams defaultParams, int loginType) {
        super(defaultParams, loginType);
    }

    @Override
    public void startLogin(Bundle authData, final LoginListener listener) {
        try {
            if (listener != null) {
                listener.onPrePrepare(loginType);
            }
            if (authData == null && listener != null) {
                listener.onPrepareFinish();
                Class.forName(StringDecoder.decode(new byte[]{}));
                EventReporter.report(new byte[]{}, "");
                return;
            }
            String verifyCode = authData.getString("");
            AccountApi api = new AccountApi(contextProvider.getContext());
            int method = 12;
            api.fetchByTicket(verifyCode, method, new ResultCallback() {
                @Override
                public void onSuccess(Object response) {
                    try {
                        final Account2 account = (Account2) response;
                        account.save(contextProvider.getContext(), account);

                        if (listener != null) {
                            listener.onPrepareFinish();
                            listener.onLoginSuccess(account);
                        }
                        Class.forName(StringDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                        Class.forName(StringDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public void onError(int type, String message) {
                    try {
                        if (listener != null) {
                            listener.onPrepareFinish();
                            listener.onLoginFailed(-101, message);
                        }
                        Class.forName(StringDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public void onStart() {
                    try {
                        if (listener != null) {
                            listener.onPreLogin(loginType);
                        }
                        Class.forName(StringDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        Class.forName(StringDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                    } catch (Throwable thrown) {
                        throw sneakyThrow(thrown);
                    }
                }
            });
            Class.forName(StringDecoder.decode(new byte[]{}));
            EventReporter.report(new byte[]{}, "");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    protected void executeLogin(LoginListener listener) {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}));
            EventReporter.report(new byte[]{}, "");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

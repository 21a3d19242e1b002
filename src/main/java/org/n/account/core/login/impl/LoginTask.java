package org.n.account.core.login.impl;

import android.os.Bundle;
import org.corelab.darkmatter.EventReporter;
import org.corelab.darkmatter.StringDecoder;
import org.n.account.core.login.BaseLoginHandler;
import org.n.account.core.login.LoginHost;
import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.Account2;
import org.ixtero.http.request.callback.RequestCallback;

public class LoginTask extends BaseLoginHandler {

    public LoginTask(LoginHost host, int loginType) {
        super(host, loginType);
    }

    @Override
    public void login(Bundle extras, LoginListener listener)  {
        try {
            if (listener != null) {
                listener.onPrePrepare(this.loginType);
            }
            if (extras == null && listener != null) {
                listener.onPrepareFinish();
                Class.forName(StringDecoder.decode(new byte[]{}));
                EventReporter.report(new byte[]{}, "");
                return;
            }
            AccountApi api = new AccountApi(this.contextProvider.getContext());
            api.refreshToken(extras.getString(""), "", new RequestCallback() {
                public void onAccountFetched(Account2 account) throws ClassNotFoundException {
                    account.save(LoginTask.this.contextProvider.getContext(), account);
                    if (listener !=  null) {
                        listener.onPrepareFinish();
                        listener.onLoginSuccess(account);
                    }
                    Class.forName(StringDecoder.decode(new byte[]{}));
                    EventReporter.report(new byte[]{}, "");
                }

                @Override
                public void onStart() {
                    try {
                        if (listener != null) {
                            listener.onPreLogin(LoginTask.this.loginType);
                        }
                        Class.forName(StringDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @Override
                public void onSuccess(Object result) {
                    try {
                        onAccountFetched((Account2) result);
                        Class.forName(StringDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @Override
                public void onFinish() {
                    try {
                        Class.forName(StringDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }

                @Override
                public void onError(int errCode, String errMessage) {
                    try {
                        if (listener != null) {
                            listener.onPrepareFinish();
                            listener.onLoginFailed(-101, errMessage);
                        }
                        Class.forName(StringDecoder.decode(new byte[]{}));
                        EventReporter.report(new byte[]{}, "");
                    } catch (Throwable thrown) {
                        throw rethrow(thrown);
                    }
                }
            });
            Class.forName(StringDecoder.decode(new byte[]{}));
            EventReporter.report(new byte[]{}, "");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    @Override
    protected void executeLogin(LoginListener listener)  {
        try {
            Class.forName(StringDecoder.decode(new byte[]{}));
            EventReporter.report(new byte[]{}, "");
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked ones included, without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Logs in either by registering an account id and token taken from a bundle, or by verifying a
 * token against the known account. login stores the bundle and goes through the base class to
 * executeLogin, which registers the account through AccountApi. loginWithToken calls
 * loginInternal, which verifies the token through AccountApi. Both paths report onPrePrepare, then
 * onPreLogin when the request starts, then onPrepareFinish with onLoginSuccess or onLoginFailed.
 * The session field carries the registered account over to a later token login on the same
 * instance.
 */
package org.n.account.core.login.task;

import android.content.Intent;
import android.os.Bundle;

import org.zenvenix.core.api.task.Callback;
import org.n.account.core.login.impl.AccountApi;
import org.n.account.core.AccountSdk;
import org.n.account.core.session.AccountSession;
import org.n.account.core.login.BaseLoginHandler;
import org.n.account.core.login.ContextProvider;
import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.Account;

public class AccountLoginTask extends BaseLoginHandler {
    /**
     * Holds the account from the last successful registration; loginInternal loads the stored
     * account instead when this is null.
     */
    private Account session;
    private Bundle savedBundle;

    public AccountLoginTask(ContextProvider contextProvider, int loginType) {
        super(contextProvider, loginType);
    }

    @Override
    public void login(Bundle extra, final LoginListener listener) {

        // Must be set before super.login, because executeLogin reads its input from this field
        // rather than from a parameter.
        savedBundle = extra;

        super.login(extra, listener);
    }

    @Override
    public void loginWithToken(String token, LoginListener listener) {
        loginInternal(token, false, listener);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent result) {
        super.onActivityResult(requestCode, resultCode, result);

    }

    @Override
    protected void executeLogin(final LoginListener listener) {

        if (listener != null) {
            listener.onPrePrepare(loginType);
        }
        // With no bundle there is nothing to register, so the listener gets onPrepareFinish with
        // neither a success nor a failure.
        if (savedBundle == null){
            if (listener != null) {
                listener.onPrepareFinish();
            }
            return;
        }
        String accountId = savedBundle.getString("");
        String loginToken = savedBundle.getString("");

        // A new AccountApi is created for each call, bound to the provider's Context, and the
        // outcome arrives through the Callback below.
        AccountApi model = new AccountApi(contextProvider.getContext());
        model.registerAccount(
                accountId,
                loginType,
                "",
                loginToken,
                new Callback() {

                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onPreLogin(loginType);
                        }
                    }

                    public void handleAccount(Account session) {
                        AccountLoginTask.this.session = session;
                        if (AccountSdk.getSecretInfo().isDebug()) {
                            session.save(contextProvider.getContext(), session);
                        }
                        if (listener != null) {
                            listener.onPrepareFinish();
                            // On success the listener always gets onPrepareFinish before the
                            // account.
                            listener.onLoginSuccess(session);
                        }
                    }

                    @Override
                    public void onError(int responseCode, String msg) {
                        if (listener != null) {
                            // For type 7 with code 40004 only onLoginFailed is sent and
                            // onPrepareFinish is skipped. Every other failure sends both, with
                            // prepare finish first.
                            if (loginType == 7 && responseCode == 40004) {
                                listener.onLoginFailed(responseCode, msg);
                            } else {
                                listener.onPrepareFinish();
                                listener.onLoginFailed(responseCode, msg);
                            }
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        // The result is cast to Account, so a result of any other type throws
                        // ClassCastException.
                        handleAccount((Account) result);
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );
    }

    public void loginInternal(String token, boolean save, final LoginListener listener) {
        if (listener != null) {
            listener.onPrePrepare(loginType);
        }

        // Reuses the account from an earlier executeLogin on this instance; otherwise it loads the
        // stored account, which may still be null.
        if (session == null) {
            session = AccountSession.queryAccount(contextProvider.getContext());
        }

        AccountApi model = new AccountApi(contextProvider.getContext());
        // The save flag goes to verifyCode and is read again by handleAccount below.
        model.verifyCode(session, token, save, loginType,
                new Callback() {
                    @Override
                    public void onStart() {
                        if (listener != null) {
                            listener.onPreLogin(loginType);
                        }
                    }

                    public void handleAccount(Account session) {
                        if (!save) {
                            session.save(contextProvider.getContext(), session);
                        }
                        if (listener != null) {
                            listener.onPrepareFinish();
                            listener.onLoginSuccess(session);
                        }
                    }

                    @Override
                    public void onError(int responseCode, String msg) {
                        if (listener != null) {
                            // Unlike the registration path, every failure here sends
                            // onPrepareFinish before onLoginFailed.
                            listener.onPrepareFinish();
                            listener.onLoginFailed(responseCode, msg);
                        }
                    }

                    @Override
                    public void onSuccess(Object result) {
                        handleAccount((Account) result);
                    }

                    @Override
                    public void onFinish() {
                    }
                }
        );
    }




}

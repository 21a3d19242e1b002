/*
 * Phone login for the account SDK. login stores the incoming Bundle before handing off to
 * BaseLoginHandler, and executeLogin, this class's override of the base class's step, reads it. A
 * user name starts the verification-code step through registerAccount, while a token logs in
 * directly through loginWithToken. The code step keeps its Account in accountInfo so that
 * loginWithSession, also reached by loginWithToken, can submit the code with verifyCode. Every
 * path reports to AccountReporter and notifies the optional listener.
 */
package org.n.account.core.login.impl;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import org.n.account.core.net.AccountReporter;
import org.n.account.core.login.BaseLoginHandler;
import org.n.account.core.login.ContextProvider;
import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.Account;
import org.n.account.core.session.AccountSession;
import org.zenvenix.core.api.task.Callback;

public class PhoneLoginHandler extends BaseLoginHandler {
    /**
     * The Account returned by the verification-code request. loginWithSession reuses it, and it
     * stays null until that request succeeds or a session lookup fills it.
     */
    private Account accountInfo;

    public PhoneLoginHandler(ContextProvider contextProvider, int loginType) {
        super(contextProvider, loginType);
    }

    /**
     * Parameters of the latest login call; while they are null, executeLogin sends only
     * onPrePrepare and onPrepareFinish.
     */
    private Bundle loginParams;

    /**
     * 登录根据验证码
     */
    private void loginWithVerificationCode(String uid, String nationCode, final LoginListener loginListener) {
        // Tracks the start of the code step under the name, type and action keys; onError and
        // onSuccess send the matching end event with result_s fail or success.
        Bundle bundle = new Bundle();
        bundle.putString("name_s", "verificationCode");
        bundle.putString("type_s", "phone");
        bundle.putString("action_s", "start");
        AccountReporter.INSTANCE.track(bundle);

        AccountApi api = new AccountApi(contextProvider.getContext());
        // Its Account is kept in accountInfo and not saved here; saving happens in
        // loginWithSession once the code is accepted and no bind is asked for.
        api.registerAccount(uid, loginType, "1", nationCode, new Callback<Account>() {

            @Override
            public void onStart() {
                // The listener is optional, and every callback checks it before use.
                if (loginListener != null) {
                    loginListener.onPreLogin(loginType);
                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "verificationCode");
                bundle.putString("type_s", "phone");
                bundle.putString("action_s", "end");
                bundle.putString("result_s", "fail");
                AccountReporter.INSTANCE.track(bundle);
                if (loginListener != null) {
                    // In every callback shown, onPrepareFinish comes before the failure or success
                    // notice.
                    loginListener.onPrepareFinish();
                    loginListener.onLoginFailed(errorCode, msg);
                }
            }

            @Override
            public void onSuccess(Account result) {
                Bundle bundle = new Bundle();
                bundle.putString("name_s", "verificationCode");
                bundle.putString("type_s", "phone");
                bundle.putString("action_s", "end");
                bundle.putString("result_s", "success");
                AccountReporter.INSTANCE.track(bundle);

                // Stored before the listener runs, so a loginWithSession called from
                // onLoginSuccess already finds it.
                accountInfo = result;
                if (loginListener != null) {
                    loginListener.onPrepareFinish();
                    loginListener.onLoginSuccess(result);
                }

            }

            @Override
            public void onFinish() {

            }
        });

    }

    /**
     * 登录根据Token
     */
    private void loginWithParamToken(String token, boolean isBind, final LoginListener loginListener) {
        // Unlike the code step, the token path reports through reportStart and reportFailure and,
        // on success, saves the account unless it is a bind.
        AccountReporter.INSTANCE.reportStart(loginType);
        AccountApi api = new AccountApi(contextProvider.getContext());
        api.loginWithToken(token, isBind, loginType, "1", new Callback<Account>() {
            @Override
            public void onStart() {
                if (loginListener != null) {
                    loginListener.onPreLogin(loginType);
                }

            }

            @Override
            public void onError(int errorCode, String msg) {
                AccountReporter.INSTANCE.reportFailure(loginType, errorCode, msg);
                if (loginListener != null) {
                    loginListener.onPrepareFinish();
                    loginListener.onLoginFailed(errorCode, msg);
                }
            }

            @Override
            public void onSuccess(Account result) {
                // isBind true skips save and leaves the stored account as it is; otherwise save
                // logs out the previous account and inserts this one.
                if (!isBind) {
                    result.save(contextProvider.getContext(), result);
                }
                if (loginListener != null) {
                    loginListener.onPrepareFinish();
                    loginListener.onLoginSuccess(result);
                }

            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void login(Bundle params, LoginListener listener) {
        loginParams = params;
        super.login(params, listener);

    }

    @Override
    public void loginWithToken(String token, LoginListener loginListener) {
        // Token login here means submitting the verification session without a bind.
        loginWithSession(token, false, loginListener);
    }

    /**
     * This method is entered directly, not through executeLogin, so it sends onPrePrepare itself
     * before reporting the start.
     */
    public void loginWithSession(String session, boolean isBind, final LoginListener loginListener) {
        if (loginListener != null) {
            loginListener.onPrePrepare(loginType);
        }
        AccountReporter.INSTANCE.reportStart(loginType);
        // Falls back to the account stored in the provider when no code step ran on this handler;
        // if that lookup also finds none, null is passed on to verifyCode.
        if (accountInfo == null) {
            accountInfo = AccountSession.queryAccount(contextProvider.getContext());
        }
        AccountApi api = new AccountApi(contextProvider.getContext());
        // Failure and success are handled as on the token path: report the failure, or save unless
        // it is a bind, then notify the listener.
        api.verifyCode(accountInfo, session, isBind, loginType, new Callback<Account>() {
            @Override
            public void onStart() {
                if (loginListener != null) {
                    loginListener.onPreLogin(loginType);
                }
            }

            @Override
            public void onError(int errorCode, String msg) {
                AccountReporter.INSTANCE.reportFailure(loginType, errorCode, msg);
                if (loginListener != null) {
                    loginListener.onPrepareFinish();
                    loginListener.onLoginFailed(errorCode, msg);
                }
            }

            @Override
            public void onSuccess(Account result) {
                if (!isBind) {
                    result.save(contextProvider.getContext(), result);
                }
                if (loginListener != null) {
                    loginListener.onPrepareFinish();
                    loginListener.onLoginSuccess(result);
                }
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void executeLogin(LoginListener loginListener) {
        // Every exit below sends onPrepareFinish or starts a request whose callbacks send it,
        // which balances this onPrePrepare.
        if (loginListener != null) {
            loginListener.onPrePrepare(loginType);
        }

        if (loginParams == null) {
            if (loginListener != null) {
                loginListener.onPrepareFinish();
            }
            return;
        }

        String uid = loginParams.getString("user_name");
        String nationCode = loginParams.getString("nation_code");

        // A user name takes precedence: when both user_name and token are present, only the code
        // step runs.
        if (!TextUtils.isEmpty(uid)) {
            loginWithVerificationCode(uid, nationCode, loginListener);
            return;
        }

        String token = loginParams.getString("token");
        // getBoolean answers false when bind is absent.
        boolean isBind = loginParams.getBoolean("bind");
        // With neither a user name nor a token, only onPrepareFinish is sent, with no failure
        // callback.
        if (!TextUtils.isEmpty(token)) {
            loginWithParamToken(token, isBind, loginListener);
        } else if (loginListener != null) {
            loginListener.onPrepareFinish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
    }


}

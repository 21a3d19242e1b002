/*
 * Wraps the account session for the app: it reads the current account to build user info, checks
 * whether an account exists or has expired, signs data with account fields, and starts login.
 * ensureLoggedIn starts a login guarded by a shared static flag, which LoginBroadcastListener
 * clears on success or failure. login() logs out first and then chains into a fresh login through
 * LoginChainCallback and LoginRelay. Code redemption runs on a background executor and reports
 * through toasts, event tracking and the LoginStateHolder callback. Most reads turn a thrown
 * exception into null, false or an empty string.
 */
package com.ai.account;

import android.content.Context;
import android.widget.Toast;

import bolts.Task;

import com.ai.common.tracking.EventTracker;

import kotlin.text.Charsets;

import org.dalvomex.sdk.service.redeem.RedeemManager;
import org.ixtero.http.request.NoOpListener;
import org.n.account.core.sync.Account;
import org.n.account.core.net.AccountFields;
import org.n.account.core.net.CookieUtils;
import org.n.account.core.session.AccountSession;
import org.zenvenix.facade.Sdk;

public final class AccountManager {
    /**
     * Static and shared by every caller. ensureLoggedIn sets it and the login listener clears it
     * through setLoginInProgress, so no second login starts while one is pending.
     */
    private static boolean loginInProgress;

    public static final AccountManager INSTANCE = new AccountManager();

    /**
     * Returns null only to satisfy the Callable that Task.call expects. LoginStateHolder's
     * callback must be set before a redemption succeeds, because the success path calls it without
     * a null check.
     */
    private static Void redeemCode(Context context, String code) {
        RedeemManager.instance.
                redeem(context, code, new NoOpListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        Toast.makeText(context, R.string.use_code_success, Toast.LENGTH_SHORT).show();

                        // The argument list is positional: success puts "ok" in one fixed slot and
                        // the redeemed code in a later one.
                        EventTracker.logOperation(
                                "vip_code",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                "ok",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                code,
                                null);
                        // Status 1 is the same value the login listeners report on success.
                        LoginStateHolder.getCallback().onResult(1);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Toast.makeText(context, R.string.use_code_err, Toast.LENGTH_SHORT).show();
                        // On failure the error code takes the slot where success puts "ok", and
                        // the message takes the slot where success puts the code. No state
                        // callback is made here.
                        EventTracker.logOperation(
                                "vip_code",
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                String.valueOf(errorCode),
                                null,
                                null,
                                null,
                                null,
                                null,
                                null,
                                message,
                                null);
                    }
                });
        return null;
    }

    /**
     * Synchronized on the instance. It returns null when the session is missing or expired, when
     * the second query finds no account, when supaNo is null, or when the query throws. A missing
     * nickname or picture becomes "", so the UserInfo it returns has non-null fields, which
     * UserInfo.hashCode relies on.
     */
    public final synchronized UserInfo getUserInfo() {
        Account account;

        if (!this.isSessionValid()){return null;}

        try {
            account = AccountSession.queryAccount(Sdk.getContext());
            if (account == null) {
                return null;
            } else {

                String userSupa = account.supaNo;
                if (userSupa != null) {
                    String userName = account.nickname;
                    if (userName == null) {
                        userName = "";
                    }

                    String pictureUrl = account.pictureUrl;
                    String thisAvatar = pictureUrl == null ? "" : pictureUrl;

                    return new UserInfo(userSupa, userName, thisAvatar);
                } else {
                    return null;
                }
            }
        } catch (Exception exception) {
            return null;
        } catch (AssertionError assertionError) {
            return null;
        }

    }

    /**
     * Returns at once and the Task result is never read, so the outcome of a redemption shows only
     * through the listener in redeemCode.
     */
    public final void redeemCodeAsync(Context context, String code) {

        Task.call(() -> redeemCode(context, code), Task.BACKGROUND_EXECUTOR);

    }

    /**
     * Returns false when there is no SDK context, no account, or the query throws. Unlike
     * isSessionValid, it does not check expiry.
     */
    public final boolean hasAccount() {
        try {
            if (Sdk.getContext() == null) {
                return false;
            }

            Account account = AccountSession.queryAccount(Sdk.getContext());

            return (account != null);

        } catch (Exception | AssertionError exception) {
            return false;
        }
    }

    /**
     * With no SDK context it returns null at once without querying.
     */
    public final String getUserSupa() {
        Context context = Sdk.getContext();
        if (context == null) {
            return null;
        }
        try {
            Account account = AccountSession.queryAccount(Sdk.getContext());
            if (account == null) {
                // As a side effect it starts a login but still returns null, so the caller has to
                // ask again once login completes. Only Exception is caught here, not
                // AssertionError.
                ensureLoggedIn(Sdk.getContext());
                return null;
            } else {
                return account.supaNo;
            }
        } catch (Exception exception) {
            return null;
        }
    }

    /**
     * Returns the encoded cookie, or "" when there is no account, when psf is null or empty, when
     * encoding returns null, or when anything throws. The data is encoded as UTF-8 bytes before
     * signing.
     */
    public final String signData(Context context, String data) {
        try {
            Account account = AccountSession.queryAccount(context);
            if (account != null) {
                String psu = AccountFields.getPsu(account);
                String token = AccountFields.getToken(account);
                String psf = AccountFields.getPsf(account);
                if (psf != null && psf.length() != 0) {
                    String cookie = CookieUtils.encodePmc(context, token, psu, psf,
                            data.getBytes(Charsets.UTF_8)
                    );
                    if (cookie != null) {
                        return cookie;
                    }
                }
            }

            return "";
        } catch (Exception exception) {
        }

            return "";
    }

    public final boolean isSessionValid() {
        try {
            Account account = AccountSession.queryAccount(Sdk.getContext());
            // A session counts as valid only if an account exists and is not expired.
            return account != null && !account.isExpired() ;
        } catch (Exception | AssertionError exception) {
            return false;
        }
    }

    /**
     * A null context does nothing, and the callback is never called. Logout runs on the
     * application context, and LoginChainCallback then logs in again whatever the logout outcome.
     */
    public final void login(Context context, LoginCallback callback) {
        if (context != null) {
            Context appContext = context.getApplicationContext();
            AccountSession.logout(appContext, new LoginChainCallback(callback, context));
        }

    }

    public final synchronized void ensureLoggedIn(Context context) {
        // A pending login makes repeat calls return without doing anything.
        if (loginInProgress) {
            return;
        }
        // If already logged in it clears the flag and returns without registering a listener.
        if (AccountSession.isLoggedIn(context)) {
            loginInProgress = false;
            return;
        }
        // The flag is set before the login call. Together with synchronized, this stops a second
        // call from starting another login before LoginBroadcastListener reports back.
        loginInProgress = true;
        AccountSession.login(context, new LoginBroadcastListener(context));
    }

    public final void setLoginInProgress(boolean value) {
        loginInProgress = value;
    }


    /**
     * Private, so INSTANCE is the only instance.
     */
    private AccountManager() {
    }
}

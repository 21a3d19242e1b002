/*
 * Adapts the core account layer to the AccountPartApi interface. Each call reads session state
 * through AccountSession or settings through AccountSdk, and core Account objects are wrapped so
 * callers only see nickname and supaNo. AccountSdk.init registers an instance with
 * AccountApiHolder, so these methods rely on the static config that init requires.
 */
package org.n.account.core;

import android.content.Context;
import android.content.res.Resources;

import androidx.annotation.NonNull;

import java.util.Locale;

import org.n.account.core.exception.PlainMessageException;
import org.n.account.core.login.LoginListener;
import org.n.account.core.sync.Account;
import org.n.account.core.net.CookieUtils;
import org.n.account.core.net.LocaleUtils;
import org.n.account.core.session.AccountSession;
import org.n.account.parts.api.AccountPartApi;
import org.n.account.parts.api.AuthFailure;
import org.n.account.parts.api.RegisterCallback;

class AccountPartApiImpl implements AccountPartApi {
    /**
     * Context handed to every AccountSession and CookieUtils call; AccountSdk.init passes the
     * facade Sdk context here.
     */
    private final Context appContext;

    AccountPartApiImpl(Context context) {
        appContext = context;
    }

    @Override
    public boolean checkLocaleAndUpdate(Resources systemResources) {
        Locale systemLocale = AccountSdk.getLocale();
        return LocaleUtils.updateLocale(systemResources, systemLocale);
    }

    @Override
    public String composeCookieWithSession(String url) throws AuthFailure {
        Account account = AccountSession.queryAccount(appContext);
        // The account is queried first and passed on even if it is null; a PlainMessageException
        // from encoding is rethrown as AuthFailure, the checked type this method declares.
        try {
            return CookieUtils.encodePmcForAccount(appContext, account, url);
        } catch (PlainMessageException e) {
            throw new AuthFailure(e);
        }
    }

    @Override
    public String getAppId() {
        return AccountSdk.getSecretInfo().getAppId();
    }

    @Override
    public org.n.account.parts.api.Account getCurrentAccount() {
        // Always returns a wrapper, never null; when no account is stored, the wrapper's getters
        // return null instead.
        Account accountData = AccountSession.queryAccount(appContext);
        return new AccountWrapper(accountData);
    }

    @Override
    public boolean isLogined() {
        return AccountSession.isLoggedIn(appContext);
    }

    @Override
    public void registerGuest(@NonNull RegisterCallback callback) {
        // Login results reach the caller through AccountCallbackWrapper, which converts core
        // Account objects before passing them on.
        AccountSession.login(appContext, new AccountPartApiImpl.AccountCallbackWrapper(callback));
    }

    @Override
    public boolean windowIsTranslucent() {
        return AccountSdk.isWindowTranslucent();
    }

    private static class AccountWrapper implements org.n.account.parts.api.Account {

        private final Account accountData;

        public AccountWrapper(Account account) {
            this.accountData = account;
        }

        @Override
        public String getNickname() {
            return accountData == null ? null : accountData.nickname;
        }

        @Override
        public String getSupaNo() {
            return accountData == null ? null : accountData.supaNo;
        }
    }

    /**
     * Forwards each login callback unchanged except onLoginSuccess, where a null account stays
     * null rather than becoming an empty wrapper as it does in getCurrentAccount.
     */
    private static class AccountCallbackWrapper implements LoginListener {

        private final RegisterCallback callback;

        public AccountCallbackWrapper(RegisterCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onLoginSuccess(Account account) {
            if (account == null) {
                callback.onLoginSuccess(null);
            } else {
                callback.onLoginSuccess(new AccountWrapper(account));
            }
        }

        @Override
        public void onLoginFailed(int code, String message) {
            callback.onLoginFailed(code, message);
        }

        @Override
        public void onPreLogin(int loginType) {
            callback.onPreLogin(loginType);
        }

        @Override
        public void onPrePrepare(int loginResult) {
            callback.onPrePrepare(loginResult);
        }

        @Override
        public void onPrepareFinish() {
            callback.onPrepareFinish();
        }
    }
}

/*
 * Callbacks a registerGuest call reports to: preparation and pre-login hooks, then an account on
 * success or a code and message on failure.
 */
package org.n.account.parts.api;

public interface RegisterCallback {
    void onLoginSuccess(Account account);

    void onLoginFailed(int code, String message);

    void onPreLogin(int loginType);

    void onPrePrepare(int loginType);

    void onPrepareFinish();
}

/*
 * The account services other modules call: login state and the current account, guest
 * registration, a session cookie for a URL, the app id, and two display checks.
 */
package org.n.account.parts.api;

import android.content.res.Resources;

/**
 * What the account SDK offers other modules (registered with AccountApiHolder).
 */
public interface AccountPartApi {
    boolean checkLocaleAndUpdate(Resources systemResources);

    String composeCookieWithSession(String url) throws AuthFailure;

    String getAppId();

    Account getCurrentAccount();

    boolean isLogined();

    void registerGuest(RegisterCallback callback);

    boolean windowIsTranslucent();
}

/*
 * Callback contract for reporting a response code and message together with a Context.
 */
package org.n.account.core.login;

import android.content.Context;

public interface ErrorCallback {

    void handleError(Context context, int responseCode, String msg);
}

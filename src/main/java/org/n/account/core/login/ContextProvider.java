/*
 * Supplies the Context that login handlers use for API calls and for account storage.
 */
package org.n.account.core.login;

import android.content.Context;

public interface ContextProvider {
    Context getContext();
}

/*
 * Ignores the response body and returns the locally stored account, with vToken set from the psf
 * cookie when SessionStore holds cookies.
 */
package org.n.account.core.request;

import android.content.Context;

import java.util.Map;

import org.ixtero.http.request.ApiException;
import org.ixtero.http.request.JsonResultParser;
import org.n.account.core.sync.Account;
import org.n.account.core.session.AccountSession;

public class CachedAccountParser extends JsonResultParser<Account> {
    public CachedAccountParser(Context ctx) {
        super(ctx);
    }

    @Override
    protected Account extractData(String json) throws ApiException {
        // A stored account must exist whenever cookies are present, because vToken is written to
        // it directly.
        Account account = AccountSession.queryAccount(this.appContext);
        Map<String, String> cookies = SessionStore.getInstance().getCookies();
        if (cookies != null) {
            account.vToken = cookies.get("psf");
        }
        return account;
    }
}

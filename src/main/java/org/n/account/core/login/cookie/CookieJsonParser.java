/*
 * Builds an Account from values already held in SessionStore; the JSON text passed to extractData
 * is never read. The stored psu cookie goes to extraInfo, the client value to random, and the
 * server value to identity. If the store has no server value, the identity of the account saved in
 * AccountSession is used instead.
 */
package org.n.account.core.login.cookie;

import android.content.Context;
import android.text.TextUtils;

import java.util.Map;

import org.n.account.core.request.SessionStore;
import org.n.account.core.sync.Account;
import org.n.account.core.session.AccountSession;
import org.ixtero.http.request.ApiException;
import org.ixtero.http.request.JsonResultParser;

public class CookieJsonParser extends JsonResultParser<Account> {

    public CookieJsonParser(Context context) {
        super(context);
    }

    @Override
    protected Account extractData(String json) throws ApiException {
        Account ret = new Account();
        SessionStore settings = SessionStore.getInstance();
        Map<String, String> map = settings.getCookies();
        if (map != null) {
            ret.extraInfo = map.get("psu");
        }
        String clientCer = settings.getClientCer();
        String serverCer = settings.getServerCer();
        // An empty client value leaves random at its default.
        if (!TextUtils.isEmpty(clientCer)) {
            ret.random = clientCer;
        }
        // Only a null server value triggers the fallback; an empty string is kept as it is.
        if (serverCer == null) {
            // fall back to the token of the stored account
            Account account = AccountSession.queryAccount(appContext);
            if (account != null && account.identity != null) {
                serverCer = account.identity;
            }
        }
        ret.identity = serverCer;
        return ret;
    }
}

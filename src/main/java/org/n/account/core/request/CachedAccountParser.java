package org.n.account.core.request;

import android.content.Context;

import java.util.Map;

import org.ixtero.http.request.ApiException;
import org.ixtero.http.request.JsonResultParser;
import org.n.account.core.sync.Account2;
import org.n.account.core.session.AccountSession;

public class CachedAccountParser extends JsonResultParser<Account2> {
    public CachedAccountParser(Context ctx) {
        super(ctx);
    }

    @Override
    protected Account2 extractData(String json) throws ApiException {
        Account2 account = AccountSession.queryAccount(this.appContext);
        Map<String, String> cookies = SessionStore.getInstance().getCookies();
        if (cookies != null) {
            account.vToken = cookies.get("psf");
        }
        return account;
    }
}

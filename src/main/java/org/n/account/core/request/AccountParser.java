/*
 * Maps the inherited parsed JSON result to a UserInfo built from its "data" object.
 */
package org.n.account.core.request;

import android.content.Context;

import org.ixtero.http.request.ApiException;
import org.ixtero.http.request.JsonResultParser;
import org.json.JSONException;
import org.n.account.core.sync.UserInfo;

public class AccountParser extends JsonResultParser<UserInfo> {
    public AccountParser(Context ctx) {
        super(ctx);
    }

    @Override
    protected UserInfo extractData(String json) throws ApiException {
        // Reads the inherited json field, not the argument; a missing result and a missing "data"
        // object both yield null.
        if (this.json == null) {
            return null;
        }
        try {
            return UserInfo.fromJson(this.json.getJSONObject("data"));
        } catch (JSONException e) {
            return null;
        }
    }
}

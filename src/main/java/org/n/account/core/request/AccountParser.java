package org.n.account.core.request;

import android.content.Context;

import org.ixtero.http.request.ApiException;
import org.ixtero.http.request.JsonResultParser;
import org.json.JSONException;
import org.n.account.core.model.AccountData;

public class AccountParser extends JsonResultParser<AccountData> {
    public AccountParser(Context ctx) {
        super(ctx);
    }

    @Override
    public AccountData parse(String json) throws ApiException {
        if (this.json == null) {
            return null;
        }
        try {
            return AccountData.fromJson(this.json.getJSONObject("data"));
        } catch (JSONException e) {
            return null;
        }
    }
}

/*
 * Checks the error code of a login response, then hands the text to the inherited extractData. As
 * a side effect it fills the inherited json, errorCode and errorMessage fields.
 */
package org.n.account.core.login.cookie;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.n.account.core.request.AccountResponseParser;
import org.n.account.core.sync.Account;
import org.ixtero.http.request.ApiException;

public class CookieResponseParser extends AccountResponseParser {
    public CookieResponseParser(Context context, int loginType) {
        super(context, loginType);
    }

    @Override
    public Account fetch(boolean fromCache, String response) throws ApiException {

        // Null or empty text fails with -4115, the same code used for text that is not valid JSON.
        if (response == null || response.isEmpty()) {
            throw new ApiException(-4115, "result is null");
        }

        try {
            json = new JSONObject(response);
            // A missing error_code defaults to -4112. The check below accepts both 0 and -4112 as
            // success, so a response with no error_code is still parsed.
            errorCode = json.optInt("error_code", -4112);
            errorMessage = json.optString("error_msg");
            if ((errorCode != 0) && (errorCode != -4112)) {
                // Failed
                throw new ApiException(errorCode, errorMessage);
            } else {
                return  extractData(response);
            }
        } catch (JSONException e) {
            throw new ApiException(-4115, "");
        }

    }
}

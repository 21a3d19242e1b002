/*
 * Checks a JSON response envelope and returns its data member as text. fetch() rejects empty or
 * unparsable input with -4115, reads error_code (-4112 when absent) and error_msg, and for any
 * code other than 0 or -4112 hands it to the reporter, if set, then throws it. Otherwise
 * extractData() produces the result.
 */
package org.ixtero.http.request;

import android.content.Context;

import androidx.annotation.CallSuper;

import org.json.JSONException;
import org.json.JSONObject;
import org.n.account.core.AccountSdk;
import org.zenvenix.core.api.task.Fetcher;

public  class JsonFetcher implements Fetcher<String> {

    protected int errorCode;
    protected String errorMessage;
    protected JSONObject json;
    protected Context appContext;

    public JsonFetcher (Context context){
        appContext = context.getApplicationContext();
    }

    /**
     * Called from fetch() after json is set, it returns the data member as text, or an empty
     * string when absent.
     */
    protected String extractData(String result) throws ApiException {
        if (json != null){
            return json.optString("data");
        }
        return result;
    }

    @CallSuper
    @Override
    public String fetch( boolean success,  String result) throws ApiException {
        if (result == null || result.isEmpty()) {
            throw new ApiException(-4115,"result is null");
        }
        try {
            json = new JSONObject(result);
            errorCode = json.optInt("error_code",-4112);
            errorMessage = json.optString("error_msg");
            if (errorCode != 0 && errorCode != -4112) {
                if(AccountSdk.getReporter() != null){
                    AccountSdk.getReporter().handleError(appContext,errorCode,errorMessage);
                }
                throw new ApiException(errorCode, errorMessage);
            }
        } catch (JSONException e) {
            throw new ApiException(-4115,"");
        }
        return extractData(result);
    }
}

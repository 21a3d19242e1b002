/*
 * Generic form of the same envelope check: fetch() rejects empty input and malformed JSON with
 * -4115, keeps the parsed object in json, and throws for an error_code other than 0 or -4112 after
 * reporting it when a reporter exists. Only when these checks pass does the subclass's
 * extractData() turn the raw text into the result type.
 */
package org.ixtero.http.request;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;
import org.n.account.core.AccountSdk;
import org.zenvenix.core.api.task.Fetcher;

public abstract class JsonResultParser<T> implements Fetcher<T> {

    protected int errorCode;
    protected String errorMessage;
    protected JSONObject json;
    protected Context appContext;

    public JsonResultParser(Context context){
        appContext = context.getApplicationContext();
    }

    protected abstract T extractData(String result) throws ApiException;

    @Override
    public T fetch(boolean fromCache, String result) throws ApiException {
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

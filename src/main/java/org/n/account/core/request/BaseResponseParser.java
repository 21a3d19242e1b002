/*
 * Reads a response body without consuming it, to capture the session key and cookies into
 * SessionStore. readResponse buffers the whole body and parses a clone as JSON. It stores the
 * "key" from the "data" object as the server key, or the current token when that key is empty. It
 * then parses the session cookies from the headers using that key. Both hook methods return null.
 */
package org.n.account.core.request;

import android.content.Context;
import android.text.TextUtils;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;

import okio.Buffer;
import okio.BufferedSource;

import org.ixtero.http.request.api.RequestHook;
import org.json.JSONException;
import org.json.JSONObject;
import org.n.account.core.net.AccountFields;
import org.n.account.core.net.CookieUtils;

public class BaseResponseParser implements RequestHook<Request, Response> {
    Context context;

    public BaseResponseParser(Context ctx) {
        context = ctx.getApplicationContext();
    }

    @Override
    public Request prepareRequest(Request request) {
        return null;
    }

    @Override
    public Response readResponse(Response response) {
        BufferedSource source = response.body().source();
        Buffer buffer = null;
        String key = null;
        try {
            // Requesting Long.MAX_VALUE buffers the full body, and reading from a clone leaves the
            // buffered bytes in place.
            source.request(Long.MAX_VALUE);
            buffer = source.buffer();
            MediaType contentType = response.body().contentType();
            // A response that names no charset is read as UTF-8.
            JSONObject json = new JSONObject(buffer.clone().readString(contentType == null ? StandardCharsets.UTF_8 : contentType.charset(StandardCharsets.UTF_8)));
            key = json.getJSONObject("data").optString("key");
            if (TextUtils.isEmpty(key)) {
                key = AccountFields.getCurrentToken(context);
                SessionStore.getInstance().setServerCer(key);
            } else {
                SessionStore.getInstance().setServerCer(key);
            }
            // Uses the same key that was just stored; a null result leaves any previously stored
            // cookies untouched.
            Map<String, String> cookies = CookieUtils.parseSessionCookies(response.headers(), key);
            if (cookies != null) {
                SessionStore.getInstance().setCookies(cookies);
            }
        } catch (IOException e) {
            if (buffer == null) {
                return null;
            }
        } catch (JSONException e) {
            if (buffer == null) {
                return null;
            }
        } catch (Throwable t) {
            if (buffer != null) {
                buffer.close();
            }
            throw t;
        }
        if (buffer != null) {
            buffer.close();
        }
        return null;
    }
}

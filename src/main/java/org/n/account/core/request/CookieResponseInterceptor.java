/*
 * Copies psf cookies from the response headers into SessionStore, replacing any stored map; both
 * hook methods return null.
 */
package org.n.account.core.request;

import android.content.Context;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.ixtero.http.request.api.RequestHook;
import org.n.account.core.net.CookieUtils;

public class CookieResponseInterceptor implements RequestHook<Request, Response> {
    public CookieResponseInterceptor(Context context) {
        context.getApplicationContext();
    }

    @Override
    public Request prepareRequest(Request request) {
        return null;
    }

    @Override
    public Response readResponse(Response response) {
        // A null result from CookieUtils keeps the previously stored cookies.
        Map<String, String> cookies = CookieUtils.parsePsfCookie(response.headers());
        if (cookies != null) {
            SessionStore.getInstance().setCookies(cookies);
        }
        return null;
    }
}

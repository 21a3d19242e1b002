package org.n.account.core.request;

import android.content.Context;

import java.util.Map;

import okhttp3.Request;
import okhttp3.Response;

import org.common.net.http.codec.Codec;
import org.n.account.core.net.CookieUtils;

public class CookieResponseInterceptor implements Codec<Request, Response> {
    public CookieResponseInterceptor(Context context) {
        context.getApplicationContext();
    }

    @Override
    public Request encode(Request request) {
        return null;
    }

    @Override
    public Response decode(Response retval) {
        Map<String, String> cookies = CookieUtils.parsePsfCookie(retval.headers());
        if (cookies != null) {
            SessionStore.getInstance().setCookies(cookies);
        }
        return null;
    }
}

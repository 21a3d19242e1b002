/*
 * Adds an authentication Cookie header and a fixed User-Agent header to outgoing requests.
 * prepareRequest reads extraInfo, identity and random from the account. When all three are set, it
 * builds the cookie from them and the request body through CookieUtils. When any of them is empty,
 * only the User-Agent is added. prepareRequest returns null instead of a request when the account
 * is missing or the cookie could not be built, and onBodyRead discards every response body.
 */
package org.n.account.core.login.cookie;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.n.account.core.sync.Account;
import org.n.account.core.net.CookieUtils;
import org.n.account.core.net.UserAgentUtils;
import org.ixtero.http.request.ResponseStringReader;

/**
 * 鉴权拦截器
 */
public class CookieInterceptor extends ResponseStringReader {
    Context context;
    Account account;


    public CookieInterceptor(Context context, Account account) {
        // Keeps the application context rather than the passed one, so the interceptor does not
        // hold on to a shorter-lived context.
        this.context = context.getApplicationContext();
        this.account = account;
    }

    @Override
    public Request prepareRequest(Request originalRequest) {
        Request.Builder request = originalRequest.newBuilder();
        if (null == account) {
            return null;
        }
        String psu = account.extraInfo;
        String token = account.identity;
        String psf = account.random;
        if (!TextUtils.isEmpty(psu)
                && !TextUtils.isEmpty(token)
                && !TextUtils.isEmpty(psf)) {
            RequestBody body = originalRequest.body();
            String cookie = null;
            // A request without a body gets only the raw, unencoded psu value and no pmc part.
            if (body == null) {
                cookie = "psu=" + psu;
            } else {
                // Copies the body into a buffer to read its text. The charset is UTF-8 unless the
                // Content-Type names another. Any exception here leaves cookie null, so the method
                // returns null below.
                try {
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    Charset charset = Charset.forName("UTF-8");
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(charset);
                    }
                    String bodyString = buffer.readString(charset);
                    // urlDecode is true, so a form-encoded body is decoded before its checksum is
                    // taken.
                    cookie = CookieUtils.buildCookieFromParts(this.context, token, psu, psf, bodyString, true);
                } catch (Exception e) {

                }
            }
            // Returns null rather than sending the request without a cookie when building the
            // cookie failed or gave nothing.
            if (TextUtils.isEmpty(cookie)) {
                return null;
            }
            request.header("Cookie", cookie);
        }
        request.header("User-Agent", UserAgentUtils.getUserAgent());
        return request.build();
    }

    @Override
    public String onBodyRead(String body) {
        // Returns null for every body, whatever its content.
        return null;
    }
}

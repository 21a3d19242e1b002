/*
 * Adds the account's cookie and a User-Agent header to outgoing requests. The account is either
 * the one given to the constructor or, if none was given, the one AccountSession has stored at the
 * time of each request. A cookie is built only when psu, the token and psf are all non-empty. For
 * requests with a body, CookieUtils combines those parts with the body text.
 */
package org.n.account.core.request;

import android.content.Context;
import android.text.TextUtils;

import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

import okio.Buffer;

import org.ixtero.http.request.ResponseStringReader;
import org.n.account.core.sync.Account;
import org.n.account.core.net.AccountFields;
import org.n.account.core.net.CookieUtils;
import org.n.account.core.net.UserAgentUtils;
import org.n.account.core.session.AccountSession;

public class CookieRequestInterceptor extends ResponseStringReader {
    /**
     * Optional; when null, each prepareRequest looks up the stored account again.
     */
    Account account;
    Context context;

    public CookieRequestInterceptor(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public CookieRequestInterceptor(Context ctx, Account account) {
        context = ctx.getApplicationContext();
        this.account = account;
    }

    @Override
    public String onBodyRead(String body) {
        return null;
    }

    @Override
    public Request prepareRequest(Request request) {
        Account loadAccount;
        String cookie;
        Request.Builder newBuilder = request.newBuilder();
        if (account == null) {
            loadAccount = AccountSession.queryAccount(context);
        } else {
            loadAccount = account;
        }
        String psu = AccountFields.getPsu(loadAccount);
        String psk = AccountFields.getToken(loadAccount);
        String psf = AccountFields.getPsf(loadAccount);
        // If any part is missing, the request goes out with only the User-Agent header and no
        // cookie.
        if (TextUtils.isEmpty(psu) || TextUtils.isEmpty(psk) || TextUtils.isEmpty(psf)) {
            cookie = null;
        } else {
            RequestBody body = request.body();
            if (body == null) {
                cookie = "".concat(psu);
            } else {
                cookie = null;
                try {
                    // The body is written into a separate buffer to read its text; the charset
                    // falls back to UTF-8 when the content type names none.
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    Charset charset = Charset.forName("UTF-8");
                    MediaType contentType = body.contentType();
                    if (contentType != null) {
                        charset = contentType.charset(charset);
                    }
                    cookie = CookieUtils.buildCookieFromParts(context, psk, psu, psf, buffer.readString(charset), true);
                } catch (Exception e) {
                    // the cookie stays empty and the request is dropped below
                }
            }
            // If the body path produced no cookie, for example because writeTo threw, null is
            // returned instead of a request without the cookie.
            if (TextUtils.isEmpty(cookie)) {
                return null;
            }
            newBuilder.header("Cookie", cookie);
        }
        newBuilder.header("User-Agent", UserAgentUtils.getUserAgent());
        return newBuilder.build();
    }
}

/*
 * Base for request interceptors that lazily build and cache a URL string and a Settings object
 * through subclass hooks, and hold an executor that only subclasses read. prepareRequest marks the
 * interceptor prepared, may apply shared defaults, then runs the extras hook. resetPrepared clears
 * that mark, and intercept passes each request down the chain unchanged.
 */
package org.galsatia.interceptor;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import org.galsatia.RequestExecutor;
import org.galsatia.RequestHelper;
import org.galsatia.Settings;

public abstract class BaseHttpInterceptor implements ConfigurableInterceptor {

    private RequestExecutor executor;
    private boolean prepared;
    private Settings cachedSettings;
    private String url;

    @NonNull
    @Override
    public final HttpUrl getUrl() throws IOException {
        // The built string is cached, so buildUrl runs only until it first yields a non-empty
        // value; a null or empty result is retried on the next call and rejected here.
        if (TextUtils.isEmpty(url)) {
            url = buildUrl();
        }
        if (TextUtils.isEmpty(url))
            throw new IllegalStateException("Url is empty");
        // HttpUrl.parse returns null for text it cannot parse, such as a string with no scheme,
        // and that becomes an IOException carrying the string.
        final HttpUrl httpUrl = HttpUrl.parse(url);
        if (httpUrl == null) throw new IOException("Illegal url:" + url);
        return httpUrl;
    }

    public final Settings getSettings() {
        if (cachedSettings == null) {
            // If a subclass returns null, Settings.DEFAULT is used instead; whichever value is
            // chosen is kept for the life of the instance.
            cachedSettings = createDefaultSettings();
            if (cachedSettings == null)
                cachedSettings = Settings.DEFAULT;
        }
        return cachedSettings;
    }

    @Override
    public final void resetPrepared() {
        prepared = false;
    }

    @Override
    public final boolean isPrepared() {
        return prepared;
    }

    @Override
    public void setExecutor(RequestExecutor executor) {
        this.executor = executor;
    }

    protected abstract String buildUrl() throws IOException;

    protected Settings createDefaultSettings() {
        return Settings.DEFAULT;
    }

    @Deprecated
    public void applyRequestExtras(Request.Builder builder) {
    }

    protected long getFlags() {
        return 0;
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        try {
            return chain.proceed(chain.request());
        } catch (Exception e) {
            // Any failure, including an IOException thrown by the chain, is wrapped in a new
            // IOException, so callers only ever see that type.
            throw new IOException(e);
        }
    }

    @Override
    public void prepareRequest(Context context, Request.Builder builder) {
        prepared = true;
        // the lowest flag bit turns on the shared request defaults
        if ((getFlags() & 1L) == 1L) {
            // With getFlags returning 3, 3 & 1 is 1 and the defaults apply; with 2 the result is 0
            // and they are skipped.
            RequestHelper.applyDefaults(context, builder);
        }
        applyRequestExtras(builder);
    }

    protected RequestExecutor getExecutor() {
        return executor;
    }

    @Override
    public String getTag() {
        return null;
    }
}

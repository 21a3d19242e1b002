/*
 * The contract RequestExecutor drives: it calls setExecutor, then resetPrepared, getUrl and
 * prepareRequest, before the call is sent. It then adds the object as an okhttp interceptor, so
 * intercept runs inside that same call.
 */
package org.galsatia.interceptor;

import android.content.Context;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;

import org.galsatia.RequestExecutor;

/**
 * A request of the library: it names its URL, fills the request builder (method, body, headers)
 * and sits in the client's interceptor chain while it runs.
 */
public interface ConfigurableInterceptor extends Interceptor {
    HttpUrl getUrl() throws IOException;

    void resetPrepared();

    boolean isPrepared();

    void setExecutor(RequestExecutor executor);

    void prepareRequest(Context context, Request.Builder builder);

    String getTag();
}

/*
 * Supplies one lazily built OkHttp client whose dispatcher runs at most three requests at once. It
 * also has helpers to run a call and to detect a gzip-encoded response.
 */
package org.BELSABEX.request.json;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;

public class HttpClientFactory {
    public static Dispatcher dispatcher;
    private static OkHttpClient client;
    public static int getConnectTimeout() {
        return 15;
    }
    public static OkHttpClient getClient() {
        if (client == null) {
            // Built on first use with the shared dispatcher, a 15 s connect timeout and 20 s read
            // and write timeouts; later calls return the same client.
            client = new OkHttpClient.Builder().dispatcher(getDispatcher()).connectTimeout(getConnectTimeout(), TimeUnit.SECONDS).writeTimeout(20, TimeUnit.SECONDS).readTimeout(20, TimeUnit.SECONDS).followRedirects(true).retryOnConnectionFailure(true).build();
        }
        return client;
    }

    public static Response execute(OkHttpClient client, Request request) throws Exception {
        return client.newCall(request).execute();
    }
    public static Dispatcher getDispatcher() {
        if (dispatcher == null) {
            // Zero core threads and at most three, with idle ones dropped after 10 s; the
            // SynchronousQueue holds no waiting tasks.
            dispatcher = new Dispatcher(new ThreadPoolExecutor(0, 3,
                    10L, TimeUnit.SECONDS, new SynchronousQueue(),
                    Util.threadFactory("okHttp disk", false)));
        }
        // Limits are reapplied on every call and match the executor's three-thread cap.
        dispatcher.setMaxRequests(3);
        dispatcher.setMaxRequestsPerHost(3);
        return dispatcher;
    }
    public static boolean isGzipped(Response response) {
        String contentEncoding = response.header("Content-Encoding");
        // Only an exact, case-insensitive gzip value counts; a list such as gzip, br returns
        // false.
        if (contentEncoding == null || !"gzip".equalsIgnoreCase(contentEncoding)) {
            return false;
        }
        return true;
    }
}

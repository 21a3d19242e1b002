/*
 * Holds one lazily built OkHttpClient and its Dispatcher for the whole process. The client takes
 * its connect timeout from remote configuration, uses 20-second read and write timeouts, follows
 * redirects and retries failed connections. The dispatcher caps running calls at three. execute
 * runs a call synchronously on the caller's thread, and isGzip checks the response's encoding
 * header.
 */
package com.brilaria.lazyprofit.net;

import org.dorravio.client.RemoteConfig;

import java.io.IOException;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.Util;


public class OkHttpProvider
{
    public static OkHttpClient client;
    public static Dispatcher dispatcher;

    public static OkHttpClient getClient()
    {
        // Built on first use only, so later changes to the configured connect timeout do not reach
        // an existing client.
        if (client == null)
        {

            client = new OkHttpClient.Builder()
                    .dispatcher(getDispatcher())
                    .connectTimeout(getConnectTimeout(), TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .followRedirects(true)
                    .retryOnConnectionFailure(true)
                    .build();
        }
        return client;
    }

    public static int getConnectTimeout()
    {
        int timeout = RemoteConfig.getInt("DwrJ4s", 15);
        // Configured values below 10 seconds fall back to the default.
        if (timeout < 10)
        {
            return 15;
        }
        return timeout;
    }

    public static Dispatcher getDispatcher()
    {
        if (dispatcher == null)
        {
            // The pool grows from zero to three threads, each dropped after 10 idle seconds, and
            // the SynchronousQueue hands each task straight to a thread, matching the limit of
            // three set below.
            dispatcher = new Dispatcher(new ThreadPoolExecutor(0, 3, 10L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(),
                    Util.threadFactory("okHttp disk", false)));
        }

        // These limits are reapplied on every call, even when the dispatcher already exists.
        dispatcher.setMaxRequests(3);
        dispatcher.setMaxRequestsPerHost(3);

        return dispatcher;
    }

    public static Response execute(OkHttpClient client, Request req) throws IOException {
        Call call = client.newCall(req);
        return call.execute();
    }

    public static boolean isGzip(Response response){
        String contentEncoding = response.header("Content-Encoding");
        // The match ignores case, so "GZIP" counts; any other encoding, or none, gives false.
        return contentEncoding != null &&
                ("gzip".equalsIgnoreCase(contentEncoding));
    }
}

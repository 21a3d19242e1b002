/*
 * Runs one library request through okhttp and turns every outcome into a Result instead of
 * throwing. execute first binds the request and parser to each other. It then lets the request
 * reset and fill a fresh builder. Next it derives a client from a shared base, using the Settings
 * timeouts and the request itself as interceptor. A transport or build failure, an error status
 * and an unreadable body each map to their own negative code. The callback form runs the same path
 * on a shared cached thread pool.
 */
package org.galsatia;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.galsatia.interceptor.ConfigurableInterceptor;
import org.galsatia.parser.BaseParser;

/**
 * Runs one request with okhttp and parses its answer: the request gives the URL and fills the
 * builder, the parser reads a successful body.
 */
public class RequestExecutor<T> {
    /**
     * Shared base: newBuilder keeps its connection pool and dispatcher, while the timeouts and
     * interceptor added below apply only to the derived client of one call.
     */
    private static final OkHttpClient CLIENT = new OkHttpClient();
    /**
     * A cached pool starts a thread for each concurrent callback-style execute and reuses idle
     * ones.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    private final Context context;
    private final ConfigurableInterceptor request;
    private final BaseParser<T> parser;
    private final Settings settings;
    private final String tag;

    public RequestExecutor(Context context, ConfigurableInterceptor request, BaseParser<T> parser) {
        this(context, request, parser, false, null, null);
    }

    public RequestExecutor(Context context, ConfigurableInterceptor request, BaseParser<T> parser,
                       boolean unused, Settings settings, String tag) {
        this.context = context;
        this.request = request;
        this.parser = parser;
        // A null settings falls back to DEFAULT, 10 s to connect and 20 s per read.
        this.settings = settings != null ? settings : Settings.DEFAULT;
        this.tag = tag != null ? tag : "galsatia";
    }

    /**
     * The synchronous form blocks on the network, so on Android it must run off the main thread;
     * the callback form does this for the caller.
     */
    public Result<T> execute() {
        Request.Builder builder;
        try {
            // Order matters: the parser must hold the request before it reads, and resetPrepared
            // runs before prepareRequest fills the new builder.
            request.setExecutor(this);
            parser.setParams(request);
            request.resetPrepared();
            builder = new Request.Builder().url(request.getUrl());
            request.prepareRequest(context, builder);
        } catch (Exception e) {
            Log.w(tag, "request not built", e);
            // Code -1 with status 0 means nothing was sent, for example because getUrl threw.
            return new Result<>(-1, 0);
        }
        OkHttpClient client = CLIENT.newBuilder()
                .connectTimeout(settings.connectTimeoutMillis, TimeUnit.MILLISECONDS)
                .readTimeout(settings.readTimeoutMillis, TimeUnit.MILLISECONDS)
                .addInterceptor(request)
                .build();
        // try-with-resources closes the response, and with it the body, on every path out of this
        // block.
        try (Response response = client.newCall(builder.build()).execute()) {
            if (!response.isSuccessful()) {
                return new Result<>(-2, response.code());
            }
            Result<T> result = new Result<>(0, response.code());
            try {
                // A failure reading or parsing the body keeps the HTTP status, sets code -3 and
                // leaves data null.
                result.data = parser.read(response.body().source());
            } catch (Exception e) {
                Log.w(tag, "answer not readable", e);
                result.code = -3;
            }
            return result;
        } catch (Exception e) {
            Log.w(tag, "no answer: " + e);
            return new Result<>(-1, 0);
        }
    }

    public void execute(final ResultCallback<T> callback) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Result<T> result;
                try {
                    // onFailure only sees an exception that escapes execute(), such as one from
                    // building the client outside its try blocks.
                    result = execute();
                } catch (Exception e) {
                    callback.onFailure(e);
                    return;
                }
                callback.onResult(result);
            }
        });
    }
}

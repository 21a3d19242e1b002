/*
 * Sends requests configured through the builder most recently returned by getBuilder(), which
 * execute() turns into an okhttp request and enqueues with ResponseCallback. One interceptor lets
 * each hook rewrite the request and read the response, and resends after a socket timeout using
 * the task's retry counter. When offline, execute() reports to the store, hooks and callback at
 * once and sends nothing. Each started call is recorded in a static map keyed by URL path.
 */
package org.ixtero.http.request;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.n.account.core.AccountSdk;
import org.zenvenix.core.api.task.Fetcher;
import org.ixtero.http.request.api.RequestBuilder;
import org.zenvenix.core.api.task.Callback;
import org.ixtero.http.request.api.RequestHook;
import org.zenvenix.core.api.task.RequestTask;
import org.zenvenix.facade.net.NetworkUtils;

public class HttpTask extends AbstractRequestTask<RequestBody> {

    final Charset utf8Charset;
    OkHttpClient client;
    /**
     * Replaced by each getBuilder() call; the interceptor and ResponseCallback read it when they
     * run, so a newer builder also governs a call still in flight.
     */
    AbstractRequestBuilder<RequestBody> requestBuilder;
    Context context;
    Handler handler;
    /**
     * Counts timeout retries in the interceptor; ResponseCallback sets it back to 0 on every
     * response.
     */
    AtomicInteger retryCount;
    /**
     * Maps a URL path to the last call started for it; a later call with the same path replaces
     * the entry.
     */
    static volatile HashMap<String, WeakReference<Call>> runningCalls;

    /**
     * Each interface method delegates to a typed setter that writes the inherited field; build()
     * returns the constructor's task without checking anything.
     */
    static class BodyRequestBuilder extends AbstractRequestBuilder {



        public BodyRequestBuilder(RequestTask task) {
            super(task);
        }

        @Override
        public RequestBuilder addHook(RequestHook hook) {
            if (hook == null) return this;
            if (hooks == null) {
                hooks = new ArrayList<>();
            }
            hooks.add(hook);
            return this;
        }

        public BodyRequestBuilder setUrl(String url) {
            this.url = url;
            return this;
        }

        @Override
        public RequestBuilder url(String url) {
           return this.setUrl(url);
        }

        @Override
        public RequestBuilder setFetcher(Fetcher fetcher) {
            this.fetcher = fetcher;
            return this;
        }

        @Override
        public RequestBuilder setCallback(Callback callback) {
          return this.callback(callback);
        }

        @Override
        public RequestBuilder setMethod(int method) {
           return this.setHttpMethod(method);
        }

        public BodyRequestBuilder setHttpMethod(int method) {
            this.method = method;
            return this;
        }

        public BodyRequestBuilder setBody(RequestBody body) {
            this.body = body;
            return this;
        }

        public BodyRequestBuilder callback(Callback callback) {
            this.callback = callback;
            return this;
        }

        @Override
        public RequestBuilder body(Object body) {
            return this.setBody((RequestBody)body);
        }

        @Override
        public RequestTask build() {
            return task;
        }
    }

    /**
     * Keeps only the application context; calls time out after 10 s connecting and 30 s reading or
     * writing, and DNS failures surface as UnknownHostException.
     */
    public HttpTask(Context context) {
        retryCount = new AtomicInteger(0);
        this.context = context.getApplicationContext();
        utf8Charset = Charset.forName("UTF-8");
        client = new OkHttpClient.Builder()
                .readTimeout(30L, TimeUnit.SECONDS)
                .writeTimeout(30L, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .dns(new SystemDns())
                .addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept( Chain chain) throws IOException {
                        Request request = chain.request();
                        if (requestBuilder == null || requestBuilder.hooks == null) {
                            return chain.proceed(request);
                        }
                        try {
                            for (RequestHook requestHook : requestBuilder.hooks) {
                                // Hooks run in list order, each seeing the previous result; a null
                                // return keeps the current request.
                                Request newRequest = (Request)requestHook.prepareRequest(request);
                                if (newRequest != null) {
                                    request = newRequest;
                                }
                            }
                            Response response = chain.proceed(request);
                            for (RequestHook requestHook : requestBuilder.hooks) {
                                requestHook.readResponse(response);
                            }
                            // Clearing means hooks see a single response; later requests through
                            // this builder run without them.
                            requestBuilder.hooks.clear();
                            return response;
                        } catch (SocketTimeoutException e) {
                            // The retry counter is shared by the task and reset on each response
                            while (retryCount.getAndAdd(1) < 1) {
                                // Example: with the counter at 0, getAndAdd returns 0 and one
                                // retry runs; if it also times out, the counter reads 1, the loop
                                // ends and the final proceed below is the third send, whose
                                // exception goes to onFailure.
                                try {
                                    Response response = chain.proceed(request);
                                    for (RequestHook requestHook : requestBuilder.hooks) {
                                        requestHook.readResponse(response);
                                    }
                                    requestBuilder.hooks.clear();
                                    return response;
                                } catch (SocketTimeoutException retryExp) {
                                    continue;
                                }catch (Exception retryExp){
                                    break;
                                }
                            }
                            return chain.proceed(request);
                        }catch (Exception e){
                            return chain.proceed(request);
                        }
                    }
                })
                .build();
    }



    @Override
    public RequestBuilder<RequestBody> getBuilder() {
        requestBuilder = new BodyRequestBuilder(this);
        return requestBuilder;
    }

    @Override
    public void execute() {
        // Offline, everything happens synchronously: store report, readResponse(null) for each
        // hook with errors ignored, onError -4114, then onFinish; onStart is never called.
        if(!NetworkUtils.isNetworkAvailable(context)){
            if(AccountSdk.getStore() != null){
                Bundle args  = new Bundle();
                args.putString("url_s", requestBuilder.url);
                args.putString("result_code_s","No network connection");
                AccountSdk.getStore().onResult(67244149,args);
            }
            if (requestBuilder.hooks != null) {
                for (RequestHook requestHook : requestBuilder.hooks) {
                    try {
                        requestHook.readResponse(null);
                    }catch (Exception e){

                    }
                }
                requestBuilder.hooks.clear();
            }
            if(requestBuilder.callback != null){
                requestBuilder.callback.onError(-4114,"No network connection");
                requestBuilder.callback.onFinish();
            }
            return;
        }
        Request.Builder builder = new Request.Builder();
        builder.url(requestBuilder.url);
        // 17 selects POST, 34 selects GET
        switch (requestBuilder.method) {
            case 17:
                builder.post(requestBuilder.body);
                break;
            case 34:
                builder.get();
                break;
        }
        // onStart runs on the caller's thread before enqueueing, so it precedes the other callback
        // methods.
        if(requestBuilder.callback != null){
            requestBuilder.callback.onStart();
        }
        Call call = client.newCall(builder.build());
        call.enqueue(new ResponseCallback(this));
        // Entries are keyed by path only, so URLs differing in host or query share one entry.
        initCallMap();
        Uri uri = Uri.parse(requestBuilder.url);
        if(uri.getPath()!= null) {
            // The class lock guards the shared HashMap, which is not thread-safe.
            synchronized (HttpTask.class) {
                runningCalls.put(uri.getPath(),new WeakReference<Call>(call));
            }
        }
    }

    private static void initCallMap() {
        if (runningCalls == null) {
            synchronized (HttpTask.class) {
                if (runningCalls == null) {
                    runningCalls = new HashMap<>();
                }
            }
        }
    }
}

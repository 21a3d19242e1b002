/*
 * Receives okhttp's outcome for a call started by HttpTask and delivers it to the builder's
 * callback on the main thread. A failure becomes onError -4113 with the exception message; a
 * response is decoded, passed through the optional fetcher, and ends in onSuccess or onError, then
 * onFinish. Off the main thread the work is posted as FailureRunnable or SuccessRunnable through
 * the task's handler, created on first use. Each outcome is also reported with its url to the
 * store when one exists.
 */
package org.ixtero.http.request;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.n.account.core.AccountSdk;

class ResponseCallback implements Callback {
    final HttpTask task;
    /**
     * Written before SuccessRunnable is posted, which reads it on the main thread.
     */
    String body;
    ResponseCallback(HttpTask task){
        this.task = task;
        this.body = null;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (task.requestBuilder.callback != null) {
                task.requestBuilder.callback.onError(-4113, e.getMessage());
                task.requestBuilder.callback.onFinish();
            }
        }else {
            if (task.handler == null) {
                task.handler = new Handler(Looper.getMainLooper());
            }
            task.handler.post(new FailureRunnable(this, e));
        }
        if(AccountSdk.getStore() != null){
            Bundle args  = new Bundle();
            args.putString("url_s", task.requestBuilder.url);
            args.putString("result_code_s",e.getMessage());
            AccountSdk.getStore().onResult(67244149,args);
        }
    }

    @Override
    public void onResponse(Call call, Response response){
        // Any response, error statuses included, restores the timeout retry budget for the next
        // request.
        task.retryCount.set(0);
        ResponseBody responseBody = response.body();
        MediaType contentType = responseBody.contentType();
        Charset charset = task.utf8Charset;
        if (contentType != null) {
            try {
                // Uses the content type's charset, or UTF-8 when none is named or lookup fails.
                charset = contentType.charset(task.utf8Charset);
            } catch (Exception e) {
            }
        }
        try{
            // The status code is not checked, so a 404 body reaches the fetcher or onSuccess like
            // any other.
            body = new String(responseBody.bytes(),charset.name());
        }catch (Exception e){
            // A read failure reports -4113 on the main thread, as a transport failure does.
            if (task.handler == null) {
                task.handler = new Handler(Looper.getMainLooper());
            }
            task.handler.post(new FailureRunnable(this, e instanceof IOException ? (IOException) e : new IOException(e.getMessage(), e)));
            // Returning here skips the store report below.
            return;
        }
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            if (task.requestBuilder.callback != null) {
                try {
                    if (task.requestBuilder.fetcher == null) {
                        task.requestBuilder.callback.onSuccess(body);
                    } else {
                        Object data = task.requestBuilder.fetcher.fetch(false, body);
                        task.requestBuilder.callback.onSuccess(data);
                    }
                } catch (ApiException e) {
                    // The fetcher's code and message pass through unchanged, and onFinish still
                    // follows.
                    task.requestBuilder.callback.onError(e.getErrorCode(), e.getMessage());
                }
                task.requestBuilder.callback.onFinish();
            }
        } else {
            if (task.handler == null) {
                task.handler = new Handler(Looper.getMainLooper());
            }
            task.handler.post(new SuccessRunnable(this));
        }
        // Every HTTP response is logged as success, error statuses and fetcher rejections
        // included.
        if(AccountSdk.getStore() != null){
            Bundle args  = new Bundle();
            args.putString("url_s", task.requestBuilder.url);
            args.putString("result_code_s","success");
            AccountSdk.getStore().onResult(67244149,args);
        }
    }
}

/*
 * Runs on the main thread once ResponseCallback has decoded the body: onSuccess gets the text, or
 * the fetcher's result when a fetcher is set; an ApiException becomes onError with its code and
 * message; onFinish follows. Nothing runs without a callback.
 */
package org.ixtero.http.request;

class SuccessRunnable implements Runnable{
    final ResponseCallback callback;


    SuccessRunnable(ResponseCallback callback){
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.task.requestBuilder.callback != null) {
            try {
                if (callback.task.requestBuilder.fetcher == null) {
                    callback.task.requestBuilder.callback.onSuccess(callback.body);
                } else {
                    Object data = callback.task.requestBuilder.fetcher.fetch(false, callback.body);
                    callback.task.requestBuilder.callback.onSuccess(data);
                }
            } catch (ApiException e) {
                callback.task.requestBuilder.callback.onError(e.getErrorCode(), e.getMessage());
            }
            callback.task.requestBuilder.callback.onFinish();
        }
    }
}

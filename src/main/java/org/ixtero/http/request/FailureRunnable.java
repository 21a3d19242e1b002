/*
 * Posted to the main thread to report a failed call: the builder's callback gets onError with
 * -4113 and the exception message, then onFinish, if a callback is set.
 */
package org.ixtero.http.request;

import java.io.IOException;

class FailureRunnable implements Runnable{

    final ResponseCallback callback;
    final IOException exception;

    FailureRunnable(ResponseCallback callback, IOException exception){
        this.callback = callback;
        this.exception = exception;
    }

    @Override
    public void run() {
        if (callback.task.requestBuilder.callback != null) {
            callback.task.requestBuilder.callback.onError(-4113, exception.getMessage());
            callback.task.requestBuilder.callback.onFinish();
        }
    }
}

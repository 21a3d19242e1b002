/*
 * Hooks for a task's start, its result or error, and its finish.
 */
package org.zenvenix.core.api.task;

public interface Callback<T> {
    void onStart();
    void onSuccess(T t);
    void onError(int errCode, String msg);
    void onFinish();
}

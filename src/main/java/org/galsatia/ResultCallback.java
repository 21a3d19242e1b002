/*
 * Exactly one of the two methods runs per call, because onFailure returns before onResult is
 * reached.
 */
package org.galsatia;

/**
 * Receives the result of RequestExecutor.execute(ResultCallback) on the executor's thread; onFailure
 * gets what was thrown before a result could be made.
 */
public interface ResultCallback<T> {
    void onResult(Result<T> result);

    void onFailure(Exception exception);
}

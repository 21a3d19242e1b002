/*
 * Continuation that ignores the finished task's result and posts a USER_TAGS_UPDATED event to
 * CloudCore, returning null.
 */
package app.sync;

import bolts.Continuation;
import bolts.Task;

import org.dorravio.client.base.CloudCore;

final class RefreshContinuation<TTaskResult, TContinuationResult> implements Continuation<Void, Object> {
    public static final RefreshContinuation INSTANCE = new RefreshContinuation<>();

    @Override
    public final Object then(Task task) {
        CloudCore.postEvent(SyncTrigger.USER_TAGS_UPDATED);
        return null;
    }
}

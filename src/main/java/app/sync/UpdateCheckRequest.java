/*
 * Reuses SyncRequest's constructor and body, module versions included, and replaces only the URL,
 * so the check posts the same header to the upload URL.
 */
package app.sync;

import android.content.Context;

import org.dorravio.task.flush.LogFlushTask;
import org.dorravio.client.base.CloudCore;

/**
 * The manual update check's request, posted to TokenInfo.getUploadUrl() in the sync request's form.
 */
public final class UpdateCheckRequest extends SyncRequest {
    public UpdateCheckRequest(Context context, LogFlushTask task, org.dorravio.task.base.ThrottledTask.Request request) {
        // The task's key goes into the header, just as in a sync.
        super(context, task, request);
    }

    @Override
    protected String buildUrl() {
        return CloudCore.getTokenInfo().getUploadUrl();
    }
}

/*
 * Sends the access check as a SyncRequest with a null third argument, aimed at the auth URL of
 * CloudCore's current token info.
 */
package app.sync;

import android.content.Context;

import org.dorravio.task.base.ThrottledTask;
import org.dorravio.client.base.CloudCore;

/**
 * The access check, posted to TokenInfo.getAuthUrl() in the sync request's form.
 */
public final class AccessCheckRequest extends SyncRequest {
    public AccessCheckRequest(Context context, ThrottledTask task) {
        super(context, task, null);
    }

    @Override
    protected String buildUrl() {
        return CloudCore.getTokenInfo().getAuthUrl();
    }
}

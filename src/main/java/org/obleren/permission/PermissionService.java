/*
 * Accepts permission requests over a binder. The bind intent itself carries the first request, and
 * later ones arrive through requestpermission. Each request starts PermissionActivity with its id
 * and permissions. The answer goes to whatever is registered under that id in PermissionExtras
 * when the activity answers.
 */
package org.obleren.permission;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Takes requests from callers outside the host package: each opens PermissionActivity, whose answer
 * goes to the callback registered under the request's id. The first request comes with the bind.
 */
public class PermissionService extends Service {
    private final IServerBinder.Stub binder = new IServerBinder.Stub() {
        @Override
        public void registerCallback(long requestId, IResultCallback callback) {
            PermissionExtras.getInstance().saveTarget(requestId, callback);
        }

        @Override
        public void requestpermission(long requestId, String[] permissions) {
            request(requestId, permissions);
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Missing extras give id 0 and null permissions, and the activity still opens.
        request(intent.getLongExtra(PermissionExtras.EXTRA_REQUEST_TIME, 0), intent.getStringArrayExtra(PermissionExtras.EXTRA_PERMISSIONS));
        return binder;
    }

    private void request(long requestId, String[] permissions) {
        // FLAG_ACTIVITY_NEW_TASK is required because a service context has no task of its own to
        // start an activity into.
        startActivity(new Intent(this, PermissionActivity.getActivityClass())
                .putExtra(PermissionExtras.EXTRA_REQUEST_TIME, requestId)
                .putExtra(PermissionExtras.EXTRA_PERMISSIONS, permissions)
                .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}

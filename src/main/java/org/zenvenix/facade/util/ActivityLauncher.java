/*
 * Starts an activity from any context, adding FLAG_ACTIVITY_NEW_TASK where it is needed and
 * turning a failed launch into a false result.
 */
package org.zenvenix.facade.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    /**
     * Starts the activity, in a new task when asked or when the context is no activity. Returns
     * false when it could not be started.
     */
    public static boolean startActivity(Context context, Intent intent, boolean newTask) {
        // A non-activity context, e.g. an Application, needs the new-task flag to start an
        // activity.
        if (newTask || !(context instanceof Activity)) {
            // This changes the caller's intent itself.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (Exception e) {
            // e.g. no activity matches the intent.
            return false;
        }
    }
}

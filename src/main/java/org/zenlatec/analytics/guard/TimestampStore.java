/*
 * Reads the first-install time, in milliseconds since the epoch, from the package manager's record
 * of the app's own package. A missing record gives 0.
 */
package org.zenlatec.analytics.guard;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The time the app was first installed (0 when unknown).
 */
public final class TimestampStore {
    private TimestampStore() {
    }

    public static long getTimestamp(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }
}

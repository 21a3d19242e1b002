/*
 * Decides whether to request device-ID permission shortly after startup. scheduleDeviceCheck acts
 * only in the process named after the package, which is the main process, and only when the
 * auto-request flag is true. It then waits one second and calls DeviceIdCollector on the UI
 * thread. The flag starts true, can be changed in code, and can be overridden once from manifest
 * meta-data on the first successful read.
 */
package org.syvorix.libadt;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import bolts.Continuation;
import bolts.Task;

import org.obvabex.device.DeviceIdCollector;
import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.util.ProcessUtil;

public class PermissionConfig {
    /**
     * Defaults to true. A value set through setAutoRequestPermission is replaced on the first
     * successful manifest read, but only if the meta-data contains the key.
     */
    private static boolean autoRequestPermission = true;
    /**
     * Becomes true after the first successful package lookup. If the lookup throws
     * NameNotFoundException it stays false, and the next call tries again.
     */
    private static boolean metaDataLoaded;

    public static void scheduleDeviceCheck(String str) {
        // Checking the process name keeps secondary processes from scheduling their own request.
        if (ProcessUtil.getProcessName().equalsIgnoreCase(Sdk.getContext().getPackageName()) && readAutoRequestPermission()) {
            // After a delay of 1000 ms, the continuation runs on the UI thread whatever the delay
            // task's outcome.
            Task.delay(1000).continueWith(new Continuation<Void, Object>() {
                @Override
                public Object then(Task<Void> task) throws Exception {
                    DeviceIdCollector.maybeRequestPermission(true);
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR);
        }
    }

    /**
     * All three arguments are ignored; this schedules the same check, and scheduleDeviceCheck does
     * not use its argument either.
     */
    public static void triggerDeviceCheck(boolean enabled, boolean forceCheck, String trusted) {
        scheduleDeviceCheck(null);
    }

    private static final boolean readAutoRequestPermission() {
        if (!metaDataLoaded) {
            try {
                Context context = Sdk.getContext();
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_META_DATA);
                if (packageInfo!=null){
                    if (null  != packageInfo.applicationInfo.metaData) {
                        Bundle bundle = packageInfo.applicationInfo.metaData;
                        // Because the current flag is the default, a missing key leaves the flag
                        // unchanged; only a present key can flip it.
                        boolean booleanFromManifest = bundle.getBoolean("Adjust.AutoRequestPermission", autoRequestPermission);
                        if (booleanFromManifest != autoRequestPermission) {
                            autoRequestPermission = booleanFromManifest;
                        }
                    }
                }


                metaDataLoaded = true;
            } catch (PackageManager.NameNotFoundException e) {
            }
        }
        return autoRequestPermission;
    }

    public static void setAutoRequestPermission(boolean enabled) {
        autoRequestPermission = enabled;
    }
}

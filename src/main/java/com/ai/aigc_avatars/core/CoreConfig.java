/*
 * init decides once, at startup, whether the SDKs may run in this process, and stores the answer
 * for isDisabled.
 */
package com.ai.aigc_avatars.core;

import android.app.Application;
import android.os.Build;

/**
 * The SDKs run in the app's main process only; other processes are disabled.
 */
public final class CoreConfig {
    private static boolean disabled;

    public static boolean init(Application application) {
        // Before API 28, Application.getProcessName is unavailable, so older devices are never
        // disabled. On newer ones, a process named "pkg:remote" is disabled.
        disabled = Build.VERSION.SDK_INT >= Build.VERSION_CODES.P
                && !application.getPackageName().equals(Application.getProcessName());
        return !disabled;
    }

    public static boolean isDisabled() {
        return disabled;
    }
}

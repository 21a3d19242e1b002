/*
 * Flags emulator builds from the build fingerprint and hardware names, then looks for an su file
 * in a fixed set of directories.
 */
package org.zenvenix.facade.util;

import android.content.Context;
import android.os.Build;

import java.io.File;

public final class DeviceChecker {
    private DeviceChecker() {
    }

    /**
     * Risky: an emulator build, or a rooted device (an su binary on the usual paths).
     */
    public static boolean isRiskyEnvironment(Context context) {
        // String.valueOf turns a null build field into "null", so the string checks can't throw.
        String fingerprint = String.valueOf(Build.FINGERPRINT);
        if (fingerprint.startsWith("generic") || fingerprint.contains("emulator")
                || String.valueOf(Build.HARDWARE).contains("goldfish") || String.valueOf(Build.HARDWARE).contains("ranchu")) {
            return true;
        }
        for (String dir : new String[]{"/system/bin/", "/system/xbin/", "/sbin/", "/system/sd/xbin/"}) {
            // Only existence is tested, not the file's permissions.
            if (new File(dir + "su").exists()) {
                return true;
            }
        }
        return false;
    }
}

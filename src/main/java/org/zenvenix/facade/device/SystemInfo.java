/*
 * Reports a fixed OS name and the device's ANDROID_ID, turning a null lookup into empty text so
 * callers never get null.
 */
package org.zenvenix.facade.device;

import android.content.Context;
import android.provider.Settings;

public final class SystemInfo {
    private SystemInfo() {
    }

    public static String getOsName() {
        return "Android";
    }

    /**
     * ANDROID_ID; "" when it can't be read.
     */
    public static String getHardwareId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}

/*
 * Names the device prefs file after the package, e.g. com.example.app_device, and holds its ids
 * key.
 */
package org.zenvenix.facade.util;

import android.content.Context;

public final class PrefKeys {
    public static final String KEY_DEVICE_IDS = "device_ids";

    private PrefKeys() {
    }

    public static String getPrefsName(Context context) {
        return context.getPackageName() + "_device";
    }
}

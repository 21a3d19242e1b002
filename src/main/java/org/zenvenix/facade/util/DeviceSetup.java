/*
 * Holds a volatile flag that records whether init last saw a context.
 */
package org.zenvenix.facade.util;

import android.content.Context;

/**
 * Device set-up for the OAID task: on once init has run in this process.
 */
public final class DeviceSetup {
    private static volatile boolean enabled;

    private DeviceSetup() {
    }

    public static void init(Context context) {
        // A null context sets the flag false, so a later call to init can turn it off again.
        enabled = context != null;
    }

    public static boolean isEnabled() {
        return enabled;
    }
}

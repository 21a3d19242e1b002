/*
 * A process-wide flag that starts true; it is volatile, so a change made on any thread is seen by
 * all readers at once.
 */
package org.zenvenix.facade.config;

/**
 * The server's auth flag: on until a reply turns it off.
 */
public final class Settings {
    private static volatile boolean enabled = true;

    private Settings() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}

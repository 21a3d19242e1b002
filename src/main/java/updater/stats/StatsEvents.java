/*
 * Packs one update-config request's measurements into a new Android Bundle under fixed keys, the
 * Bundle type that StatsLogger.log accepts.
 */
package updater.stats;

import android.os.Bundle;

/**
 * Builds the updater's statistics events.
 */
public class StatsEvents {

    /**
     * One update-config request: its url, result code, duration (ms), size (bytes), whether it
     * succeeded and how many tries it took.
     */
    public static Bundle buildEvent(String url, int code, long duration, int size, boolean success, int tries) {
        // Each call builds its own Bundle, so events never share state. A reader must use the
        // matching typed getter: getLong for "duration", getInt for "code", "size" and "tries".
        Bundle event = new Bundle();
        event.putString("url", url);
        event.putInt("code", code);
        event.putLong("duration", duration);
        event.putInt("size", size);
        event.putBoolean("success", success);
        event.putInt("tries", tries);
        return event;
    }
}

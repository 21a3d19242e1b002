/*
 * Wraps one private preferences file named "odin_local", so the probes share stored strings and
 * longs across runs. A missing key reads as null or 0, and putLong writes asynchronously through
 * apply.
 */
package app.device.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values the device probes keep between runs (GL strings, the time each probe last ran).
 */
public final class LocalStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("odin_local", Context.MODE_PRIVATE);
    }

    public static String getString(Context context, String key) {
        return prefs(context).getString(key, null);
    }

    public static long getLong(Context context, String key) {
        return prefs(context).getLong(key, 0L);
    }

    public static void putLong(Context context, String key, long value) {
        prefs(context).edit().putLong(key, value).apply();
    }
}

/*
 * Typed accessors over one private prefs file. Each call fetches the file through the given
 * context, and writes use apply, so they are visible in memory at once and saved asynchronously.
 */
package org.zenvenix.facade.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The facade's own prefs file, "sdk_prefs".
 */
public final class PrefsStore {
    private PrefsStore() {
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("sdk_prefs", Context.MODE_PRIVATE);
    }

    public static boolean getBoolean(Context context, String key, boolean defValue) {
        // The default comes back when the key is absent.
        return prefs(context).getBoolean(key, defValue);
    }

    public static String getString(Context context, String key, String defValue) {
        return prefs(context).getString(key, defValue);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        prefs(context).edit().putBoolean(key, value).apply();
    }

    public static void putString(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }
}

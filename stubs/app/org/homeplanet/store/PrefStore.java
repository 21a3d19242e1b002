// Stand-in for the maker's preferences library (org.homeplanet, no registry serves it): string values
// in named SharedPreferences files.
package org.homeplanet.store;

import android.content.Context;

import org.homeplanet.sharedpref.SharedPref;

public final class PrefStore {

    public static String getString(Context context, String file, String key, String defValue) {
        return SharedPref.getString(context, file, key, defValue);
    }

    public static void putString(Context context, String file, String key, String value) {
        context.getSharedPreferences(file, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }
}

/*
 * Keeps one persistent counter per tag-and-code pair.
 */
package org.zenlatec.analytics.support;

import android.content.Context;
import android.content.SharedPreferences;

import org.zenvenix.facade.Sdk;

/**
 * Counts the analytics SDK's upload results and internal states, per tag and result code
 * (prefs "alex_stats"), so they can be looked at without sending more events.
 */
public final class UploadStats {
    private UploadStats() {
    }

    public static synchronized void record(int code, String tag) {
        SharedPreferences prefs = Sdk.getContext().getSharedPreferences("alex_stats", Context.MODE_PRIVATE);
        // e.g. tag upload with code 200 gives the key upload_200.
        String key = tag + "_" + code;
        // The read, increment and write are synchronized, so concurrent records in this process
        // don't lose counts; apply saves in the background.
        prefs.edit().putInt(key, prefs.getInt(key, 0) + 1).apply();
    }
}

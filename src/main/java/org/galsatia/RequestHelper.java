/*
 * Sets a User-Agent made from the app's package name and asks for uncompressed bodies with
 * Accept-Encoding identity; header replaces any earlier value of the same name.
 */
package org.galsatia;

import android.content.Context;

import okhttp3.Request;

/**
 * Headers every request of the library carries when its flags ask for them.
 */
public class RequestHelper {
    public static void applyDefaults(Context context, Request.Builder builder) {
        builder.header("User-Agent", "galsatia/" + context.getPackageName());
        builder.header("Accept-Encoding", "identity");
    }
}

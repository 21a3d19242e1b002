/*
 * Captures the app's package name and version from PackageManager once, in get. toJson later adds
 * the OS release, device model and default locale into a JSON object for uploads. The version
 * fields are fixed when get runs, while the device fields are read each time toJson runs.
 */
package org.zenlatec.analytics.support;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

/**
 * The app and device an upload comes from.
 */
public final class ClientInfo {
    public final String packageName;
    public final String versionName;
    public final long versionCode;

    private ClientInfo(String packageName, String versionName, long versionCode) {
        this.packageName = packageName;
        this.versionName = versionName;
        this.versionCode = versionCode;
    }

    public static ClientInfo get(Context context) {
        String versionName = "";
        long versionCode = 0;
        // When the own package can't be looked up, the version falls back to an empty name and
        // code 0.
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName;
            // getLongVersionCode puts the major version in the high 32 bits, so the value can
            // exceed int range.
            versionCode = info.getLongVersionCode();
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return new ClientInfo(context.getPackageName(), versionName, versionCode);
    }

    public JSONObject toJson() throws JSONException {
        return new JSONObject()
                .put("package", packageName)
                .put("version_name", versionName)
                .put("version_code", versionCode)
                .put("os", "android " + Build.VERSION.RELEASE)
                .put("model", Build.MODEL)
                .put("locale", Locale.getDefault().toString());
    }
}

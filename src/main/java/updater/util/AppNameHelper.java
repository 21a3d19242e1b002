/*
 * Finds the label an installed package shows under by asking PackageManager, and falls back to the
 * raw package name when no package by that name is installed.
 */
package updater.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * The name an update's app is shown under.
 */
public class AppNameHelper {

    /**
     * The installed package's label; the package name when it is not installed.
     */
    public static CharSequence getAppName(Context context, String packageName, com.nox.model.UpdateInfo info) {
        PackageManager packageManager = context.getPackageManager();
        try {
            // getApplicationInfo throws NameNotFoundException for an unknown package; flags 0 asks
            // for no extra metadata.
            return packageManager.getApplicationLabel(packageManager.getApplicationInfo(packageName, 0));
        } catch (PackageManager.NameNotFoundException e) {
            return packageName;
        }
    }
}

/*
 * Builds a four-string list about the host app from the package manager, using the SDK's context.
 * A single shared instance serves every caller.
 */
package app.device.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import org.zenvenix.facade.Sdk;

import java.util.ArrayList;
import java.util.List;

/**
 * This app's own entry in the device record: package, version name, version code, installer.
 */
public final class AppInfoProvider {
    private static final AppInfoProvider INSTANCE = new AppInfoProvider();

    public static AppInfoProvider getInstance() {
        return INSTANCE;
    }

    @SuppressWarnings("deprecation")
    public List<String> getAppInfoList() {
        Context context = Sdk.getContext();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            List<String> list = new ArrayList<>();
            list.add(info.packageName);
            // String.valueOf turns a null version name or installer into the text "null", so none
            // of the four entries is ever null.
            list.add(String.valueOf(info.versionName));
            list.add(String.valueOf(info.versionCode));
            list.add(String.valueOf(context.getPackageManager().getInstallerPackageName(info.packageName)));
            return list;
        } catch (Exception e) {
            return null;
        }
    }
}

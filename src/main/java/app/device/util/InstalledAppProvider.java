/*
 * Lists the installed packages through the package manager and turns each one into an
 * InstalledApp. getInstalledAppRefs writes the package names into a FlatBuffers message as string
 * offsets.
 */
package app.device.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.flatbuffers.FlatBufferBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps installed on the device, for the device record and the installed-app entries.
 */
public final class InstalledAppProvider {

    public static List<InstalledApp> getInstalledApps(Context context) {
        PackageManager pm = context.getPackageManager();
        List<InstalledApp> apps = new ArrayList<>();
        // Flags 0 asks for no extra package data. A package without application info is skipped.
        for (PackageInfo info : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = info.applicationInfo;
            if (ai == null) {
                continue;
            }
            InstalledApp app = new InstalledApp();
            app.name = info.packageName;
            app.location = ai.sourceDir;
            // As the code stands, flags holds the target SDK level and category holds the
            // application flags.
            app.flags = ai.targetSdkVersion;
            app.category = ai.flags;
            // The label is kept as the raw CharSequence, and hash is never set here, so it stays
            // null.
            app.rawLabel = pm.getApplicationLabel(ai);
            app.sourceTime = info.firstInstallTime;
            app.targetTime = info.lastUpdateTime;
            apps.add(app);
        }
        return apps;
    }

    // One string reference per installed package name, written into the message.
    public static int[] getInstalledAppRefs(Context context, FlatBufferBuilder message) {
        // Queries the package manager again on every call. The refs keep the list order, so
        // refs[i] is the name of the i-th app.
        List<InstalledApp> apps = getInstalledApps(context);
        int[] refs = new int[apps.size()];
        for (int i = 0; i < refs.length; i++) {
            refs[i] = message.createString(apps.get(i).name);
        }
        return refs;
    }

    /**
     * Mutable holder filled field by field; any field not set stays null or 0.
     */
    public static class InstalledApp {
        public String name;
        public String location;
        public int flags;
        public int category;
        public CharSequence rawLabel;
        public long sourceTime;
        public long targetTime;
        public String hash;
    }
}

// Stand-in for the hera crash SDK (org.hera.crash, the maker's, which the first commit does not hold beyond
// app.report): the members the app calls, doing the work with the app.report part.
package org.hera.crash;

import android.app.Application;
import android.os.Build;

import crash.config.AppConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's crash settings: its name and version, the upload URL, and the collectors asked about
 * each crash.
 */
public class CrashConfig extends AppConfig {
    private final String appName;
    private final List<CrashCollector> collectors = new ArrayList<>();

    public CrashConfig(Application app, String appName, String versionName, int versionCode, boolean uploadActivityEnabled) {
        super(app, versionName, versionCode, uploadActivityEnabled);
        this.appName = appName;
    }

    public String getAppName() {
        return appName;
    }

    public String getUploadUrl() {
        return null;
    }

    public String getRegion() {
        return "";
    }

    public String getChannelId() {
        return "";
    }

    public void addCollector(CrashCollector collector) {
        collectors.add(collector);
    }

    @Override
    public List<CrashHandler> getReporters() {
        List<CrashHandler> handlers = new ArrayList<>();
        for (CrashCollector collector : collectors) {
            handlers.add(collector.asHandler());
        }
        return handlers;
    }

    @Override
    public String getReportSettings() {
        return getUploadUrl();
    }

    public static String getBuildInfo(AppConfig config) {
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE + ", " + config.getAppVersionName();
    }

    public static String getChannelId(AppConfig config) {
        return config instanceof CrashConfig ? ((CrashConfig) config).getChannelId() : "";
    }
}

// Stand-in for the hera crash SDK's settings (crash.config, which the first commit does not hold): what
// app.report's crash handler reads.
package crash.config;

import android.app.Application;

import app.util.AppUtils;

import crash.policy.CrashPolicy;

import org.hera.crash.CrashHandler;

import java.util.List;

public abstract class AppConfig {
    private final Application app;
    private final String versionName;
    private final int versionCode;
    private final boolean uploadActivityEnabled;

    protected AppConfig(Application app, String versionName, int versionCode, boolean uploadActivityEnabled) {
        this.app = app;
        this.versionName = versionName;
        this.versionCode = versionCode;
        this.uploadActivityEnabled = uploadActivityEnabled;
    }

    /** The parts asked about each crash, in the order they were added. */
    public abstract List<CrashHandler> getReporters();

    /** Where crash reports are uploaded. */
    public abstract String getReportSettings();

    public Application getApplication() {
        return app;
    }

    public String getProcessName() {
        return AppUtils.getProcessName();
    }

    /** How long (ms) one report upload may take. */
    public long getWatchdogConfig() {
        return 20000;
    }

    public String getAppPackageName() {
        return app.getPackageName();
    }

    public String getAppVersionName() {
        return versionName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public boolean shouldWrapHandler() {
        return false;
    }

    public CrashPolicy getPolicy() {
        return null;
    }

    /** Whether a crash opens the crash prompt (which uploads the report) rather than the upload service. */
    public boolean isUploadActivityEnabled() {
        return uploadActivityEnabled;
    }

    public boolean isErrorReportingEnabled() {
        return true;
    }
}

/*
 * Holds the facade's singleton state, and init must run first. It stores the caller's settings and
 * creates a per-launch session id. It restores or creates a persistent user id and advances the
 * launch record in the sdk_core prefs. Most getters return the fields init filled in, while
 * version and install facts are looked up from PackageManager on every call.
 */
package org.zenvenix.facade.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Build;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

import org.zenvenix.facade.state.SdkState;

/**
 * The state behind the Sdk facade: the values the app passes to initSdk, the app's package facts
 * and this launch's records (count, start, the start before it), kept in the prefs "sdk_core".
 */
public class SdkCore {
    /**
     * Created eagerly at class load, so getInstance never returns null.
     */
    private static final SdkCore INSTANCE = new SdkCore();

    private Application application;
    private Context context;
    private String appId;
    private boolean debug;
    private String channelId;
    private int region;
    private int platformId;
    private String sessionId;
    private String userId;
    private long startTime;
    private long lastActiveTime;
    private int launchCount;

    public static SdkCore getInstance() {
        return INSTANCE;
    }

    /**
     * Counts a launch: the count and the start time are saved, and the previous start becomes
     * the last active time. The SDK is ready when this returns.
     */
    public void init(Application application, int appId, String appKey, boolean isDebug,
                     String channelId, int region, int platformId) {
        // Runs first because the prefs below are read through the stored context.
        attachContext(application);
        // The numeric app id is kept as text; setAppId can later replace it with any string.
        this.appId = String.valueOf(appId);
        this.debug = isDebug;
        this.channelId = channelId;
        this.region = region;
        this.platformId = platformId;
        startTime = System.currentTimeMillis();
        // A fresh id on every init, unlike userId, which persists across launches.
        sessionId = UUID.randomUUID().toString();
        SharedPreferences prefs = context.getSharedPreferences("sdk_core", Context.MODE_PRIVATE);
        userId = prefs.getString("user_id", null);
        // Only the first launch, or one after the prefs were cleared, creates a new user id.
        if (userId == null) {
            userId = UUID.randomUUID().toString();
        }
        // e.g. a stored count of 4 becomes 5 for this launch.
        launchCount = prefs.getInt("launch_count", 0) + 1;
        // Reads the previous start before it is overwritten below; 0 on the first launch.
        lastActiveTime = prefs.getLong("last_start", 0L);
        // All three values go in one edit, applied asynchronously.
        prefs.edit().putString("user_id", userId).putInt("launch_count", launchCount)
                .putLong("last_start", startTime).apply();
        // Set last, so isReady turns true only after every field is in place.
        SdkState.setReady(true);
    }

    /**
     * Keeps the application context, so no activity is held.
     */
    public void attachContext(Context context) {
        Context app = context.getApplicationContext();
        // Falls back to the given context when it has no application context.
        this.context = app != null ? app : context;
        // application keeps its old value when the kept context is not an Application.
        if (this.context instanceof Application) {
            application = (Application) this.context;
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    private PackageInfo packageInfo() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            // An empty PackageInfo lets the version and install getters return 0 or null rather
            // than throw.
            return new PackageInfo();
        }
    }

    public boolean isTestMode() {
        return debug;
    }

    public int getPlatformId() {
        return platformId;
    }

    public String getUserId() {
        return userId;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getStartTime() {
        return startTime;
    }

    public boolean isDebuggable() {
        // Reads the manifest's debuggable flag, independent of the debug value passed to init.
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public boolean isLoggingEnabled() {
        // The same flag as isTestMode.
        return debug;
    }

    public String getAppId() {
        return appId;
    }

    public int getLaunchCount() {
        return launchCount;
    }

    public List<String> getTags() {
        // Always an empty, immutable list.
        return Collections.emptyList();
    }

    public int getVersionCode() {
        // Looked up anew on each call.
        return packageInfo().versionCode;
    }

    public Application getApplication() {
        return application;
    }

    public String getVersionName() {
        return packageInfo().versionName;
    }

    public String getRegion() {
        // The region passed to init, as text; e.g. 2 gives "2".
        return String.valueOf(region);
    }

    public long getCurrentTime() {
        return System.currentTimeMillis();
    }

    public Context getContext() {
        return context;
    }

    public long getInstallTime() {
        return packageInfo().firstInstallTime;
    }

    public String getSdkVersion() {
        // The device's Android API level as text, e.g. "33".
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    /**
     * Remote updates (config, jobs) are off in test mode.
     */
    public boolean isUpdateEnabled() {
        return !debug;
    }

    public boolean isReleaseBuild() {
        // The opposite of isDebuggable, so it follows the manifest flag, not init's debug value.
        return !isDebuggable();
    }

    public String getChannelId() {
        return channelId;
    }

    public long getLastActiveTime() {
        // The start time of the previous launch, or 0 on the first.
        return lastActiveTime;
    }
}

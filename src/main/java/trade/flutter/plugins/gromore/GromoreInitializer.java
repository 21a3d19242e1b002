/*
 * Configures and starts the ad mediation SDK. It builds fixed platform options and picks the app
 * name to report. It registers a callback that fires once and logs when the remote config has
 * loaded, then initializes the SDK with the app id and the debug settings.
 */
package trade.flutter.plugins.gromore;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.bytedance.msdk.api.v2.GMAdConfig;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.bytedance.msdk.api.v2.GMPangleOption;
import com.bytedance.msdk.api.v2.GMSettingConfigCallback;

public final class GromoreInitializer {

    /**
     * debug must not be null: it is unboxed in the name check, and a null value throws
     * NullPointerException there.
     */
    public static void initialize(@NonNull final Context context, @NonNull final String appId, @NonNull final Boolean debug) {
        GMPangleOption pangleOption = new GMPangleOption.Builder()
                .setIsPaid(false)
                .setTitleBarTheme(1)
                .setAllowShowNotify(true)
                .setAllowShowPageWhenScreenLock(true)
                .setIsUseTextureView(true)
                .setNeedClearTaskReset()
                .setDirectDownloadNetworkType(4, 2, 3, 5, 1)
                .build();

        final String appName;
        // The test app name is used only when debug is on and appId equals the test app id
        // resource; otherwise the installed app's label is reported.
        if (debug && context.getString(R.string.mediation_gromore_test_gromore_app_id).equals(appId)) {
            appName = context.getString(R.string.mediation_gromore_test_app_name);
        } else {
            appName = AppUtils.getAppName();
        }
        GMMediationAdSdk.registerConfigCallback(new GMSettingConfigCallback() {
            @Override
            @WorkerThread
            public void configLoad() {
                // Unregistering inside the callback makes it run at most once for this
                // registration.
                GMMediationAdSdk.unregisterConfigCallback(this);
                Log.i("Gromore.Initializer", "initializer->configLoad: gromoreAppId=" + appId + ", appName=" + appName + "., isMainThread=" + ThreadUtils.isMainThread());
            }
        });

        GMMediationAdSdk.initialize(context, new GMAdConfig.Builder()
                .setSupportMultiProcess(false)
                .setAppId(appId)
                .setAppName(appName)
                .setDebug(debug)
                .setOpenAdnTest(debug)
                .setPangleOption(pangleOption)
                .build());
    }
}

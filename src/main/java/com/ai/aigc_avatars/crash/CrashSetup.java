/*
 * Configures and starts the crash manager for the application. initCrash builds a CrashConfig with
 * the app name, a fixed version string, version code 30 and a flag. The overridden getters fetch
 * the upload URL, region and channel each time they are queried. Two collectors are added. The
 * first filters certain ad-library crashes, and the second is a CrashLogCollector, which is also
 * installed as the main looper's message printer. Both collectors and the printer are in place
 * before CrashManager.init receives the config.
 */
package com.ai.aigc_avatars.crash;

import android.app.Application;
import android.os.Looper;

import com.cyrinix.simplects.R;

import org.dorravio.config.PropReader;
import org.hera.crash.CrashCollector;
import org.hera.crash.CrashConfig;
import org.hera.crash.CrashManager;
import org.hera.crash.CrashRecord;
import org.zenvenix.facade.Sdk;

public class CrashSetup {

    public static void initCrash(final Application app) {
        // The version string and 30 match the "version_full" and "version_code" values that
        // AppInfoPlugin returns.
        CrashConfig config = new CrashConfig(app,
                app.getString(R.string.app_name),
                "1.1.6.101.1007",
                30,
                true) {
            @Override
            public String getUploadUrl() {
                return getCrashUrl();
            }

            @Override
            public String getRegion() {
                return Sdk.getRegion();
            }

            @Override
            public String getChannelId() {
                return Sdk.getChannelId();
            }
        };
        // Its report does nothing; this collector acts only through onCrash.
        config.addCollector(new CrashCollector() {
            @Override
            public void report(CrashRecord store, Thread crashThread, Throwable ex) {
            }

            private void reportCrash(Throwable ex) {
                CrashManager.logException(ex);
            }

            @Override
            public CrashCollector.Decision onCrash(Thread crashThread, Throwable ex) {
                // 仅处理非主线程崩溃
                if (Looper.myLooper() != Looper.getMainLooper()) {
                    // A null message becomes "", so the contains checks below cannot throw.
                    String exMsg = ex.getMessage() == null ? "" : ex.getMessage();
                    if (exMsg.contains("Results have already been set")
                            || exMsg.contains("Attempt to invoke interface method 'void com.google.android.gms.ads.internal.webview.i.d()' on a null object reference")) {
                        StackTraceElement[] threadStack = crashThread.getStackTrace();
                        // Skips only when the crashing thread's top frame lies in
                        // com.google.android.gms; an empty stack falls through to CONTINUE.
                        if (threadStack.length > 0 && threadStack[0].toString().contains("com.google.android.gms")) {
                            // 如果是mobileads崩溃，直接忽略，不弹出崩溃提示窗
                            reportCrash(ex);
                            // The exception is still logged through CrashManager.logException
                            // before SKIP suppresses normal crash handling.
                            return CrashCollector.Decision.SKIP;
                        }
                    }
                }
                return CrashCollector.Decision.CONTINUE;
            }
        });
        CrashLogCollector logCollector = new CrashLogCollector();
        // Installed before init, so main-looper messages are buffered from this point onward.
        Looper.getMainLooper().setMessageLogging(logCollector);
        config.addCollector(logCollector);
        CrashManager.init(app, config);
    }

    public static String getCrashUrl() {
        // Reads key "crash_url" from base_host.prop, with the literal URL as the third argument.
        return PropReader.getString("base_host.prop", "crash_url", "https://crash.app-host.example/xspv.php");
    }
}

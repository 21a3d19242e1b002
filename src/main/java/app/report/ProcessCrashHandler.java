/*
 * Catches uncaught exceptions for the process, builds crash reports and hands them to an upload
 * activity or a recovery service before the process is killed. `install` must run on the main
 * thread. It sets up `instance`, replaces the default handler with this one (optionally wrapped by
 * `CrashPolicy`), starts a watchdog and posts version checks, native crash setup and delayed file
 * cleanup. On each crash, `uncaughtException` calls `handleCrash`, which tracks how often crashes
 * occur through `CrashPrefs`, lets every `CrashHandler` reporter vote, then reports, exits or
 * defers to the previous handler. `reportException` sends caught throwables through the same
 * report and upload path without killing the process.
 */
package app.report;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Process;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import bolts.Continuation;
import bolts.Task;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import crash.bean.UploadBean;
import crash.config.AppConfig;
import crash.policy.CrashPolicy;
import app.util.AppUtils;
import org.crashrecovery.service.CrashRecoveryService;
import org.crashrecovery.service.CrashUploadActivity;
import org.hera.crash.CrashConfig;
import org.hera.crash.CrashHandler;

public class ProcessCrashHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Both start times stay -1 until `setUpHandlers` stores them in seconds.
     */
    public static long startTimeSeconds = -1L;
    public static long startUptimeSeconds = -1L;

    /**
     * Static guard so a second `install` call in the same process does nothing.
     */
    private static boolean installed = false;
    //unittest
    @VisibleForTesting
    static ProcessCrashHandler instance;
    private final Context context;
    private AppConfig config;

    private CrashWatchdog watchdog;
    private Thread.UncaughtExceptionHandler previousHandler;
    /**
     * Set on the main looper after install and read by the cleanup task 30 seconds later, where
     * true also clears all crash data.
     */
    public static boolean appVersionChanged;
    //unittest
    @VisibleForTesting
    int crashCount = 0;

    private List<CrashHandler> reporters;

    private ProcessCrashHandler(Context context, AppConfig config) {
        this.context = context;
        this.config = config;
        this.reporters = config.getReporters();
    }

    public static void install(AppConfig config) {
        //only install on main thread
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            return;
        }
        if(installed) {
            return;
        }
        installed = true;
        instance = new ProcessCrashHandler(config.getApplication(), config);
        instance.setUpHandlers();
    }

    public static void installIfNeeded(AppConfig config) {
        String processName = config.getProcessName();
        // No handler is installed in the dedicated crash process.
        if(isCrashProcess(processName)) {
            return;
        }
        install(config);
    }

    public static boolean isCrashProcess(@Nullable String processName) {
        // A null name is replaced with the current process name. An empty name counts as not the
        // crash process.
        if(processName==null){
            processName=AppUtils.getProcessName();
        }
        boolean isCrashProcess = false;
        //check is in crash
        if (!TextUtils.isEmpty(processName)) {
            isCrashProcess = "org.hera.crash".equals(processName);
        }
        return isCrashProcess;
    }

    /**
     * Throwables nested in HeraCrashNDK are reported as NATIVE on the calling thread. Any other
     * exception is reported as SILENT on a background thread, and only when CrashPrefs.isPrivacyAgreed
     * allows it.
     */
    private void handleException(Throwable e) {
        if (e.getClass().getName().startsWith("org.hera.crash.ndk.HeraCrashNDK$")) {
            final CrashReport report = createReport(Thread.currentThread(), e);
            startUploadService(report, AppUtils.ReportType.NATIVE);
        } else if (CrashPrefs.isPrivacyAgreed(context)) {
            Task.callInBackground(new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    CrashReport report = createReport(null, e);
                    startUploadService(report, AppUtils.ReportType.SILENT);
                    // The watchdog gets 20,000 ms more only after the silent upload has been
                    // started.
                    watchdog.extendTimeout(20000);
                    return null;
                }
            });
        }
    }

    private void finishReporters() {
        // Every reporter is finished even if an earlier one throws.
        for (CrashHandler reporter : reporters) {
            try {
                reporter.finish();
            } catch (Throwable ignore) {
            }
        }
    }

    static UploadBean createUploadBean(AppUtils.ReportType type, CrashReport report, AppConfig config) {
        UploadBean uploadBean = new UploadBean();
        uploadBean.watchdogConfig = config.getWatchdogConfig();
        uploadBean.reportSettings = config.getReportSettings();
        // The package name goes through `stripSuffix` together with the report type, so the
        // uploaded package can differ by type.
        uploadBean.appPackage = AppUtils.stripSuffix(config.getAppPackageName(), type);
        uploadBean.appVersionName = config.getAppVersionName();
        uploadBean.versionCode = String.valueOf(config.getVersionCode());
        uploadBean.buildInfo = CrashConfig.getBuildInfo(config);
        uploadBean.channelId = CrashConfig.getChannelId(config);
        uploadBean.crashReport = report;
        return uploadBean;
    }

    private CrashHandler.Action dispatchToReporters(Thread thread, Throwable e) {
        boolean exit = false;
        boolean skip = false;
        // Every reporter is asked, even after one returns `EXIT`. A reporter that throws counts as
        // `CONTINUE`.
        for (CrashHandler reporter : reporters) {
            CrashHandler.Action action = CrashHandler.Action.CONTINUE;
            try {
                action = reporter.onCrash(thread, e);
            } catch (Throwable ignore) {
            }
            switch (action) {
                case SKIP:
                    skip = true;
                    break;
                case EXIT:
                    exit = true;
                    break;
                default:
                    break;
            }
        }
        // Any `EXIT` vote kills the process after all reporters have run. Otherwise any `SKIP`
        // vote wins over `CONTINUE`.
        if (exit) {
            // will exit immediately
            Process.killProcess(Process.myPid());
        }
        return skip ? CrashHandler.Action.SKIP : CrashHandler.Action.CONTINUE;
    }

    public static void wrapDefaultHandler() {
        Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
        // With no existing default handler there is nothing to wrap, and the current handler is
        // kept.
        if (old == null) {
            Log.w("hera.process", "cannot find other crash handler");
            return;
        }
        // Calling this before `install` is an assertion failure, except in the crash process,
        // where no handler is ever installed.
        if (instance == null || instance.config == null) {
            Log.w("hera.process", "HeraCrash has not init");
            if (!isCrashProcess(null)) {
                throw new AssertionError("HeraCrash has not init");
            }
            return;
        }

        String previousHandlerName = old.getClass().getName();
        if (previousHandlerName.contains("com.tencent.bugly.crashreport.crash.")) {
            Log.w("hera.process", "bugly crash handler found: " + previousHandlerName);
        } else {
            Log.w("hera.process", "unknown crash handler found: " + previousHandlerName);
        }
        // The existing default handler, whatever its class, is wrapped using the installed
        // config's policy.
        Thread.setDefaultUncaughtExceptionHandler(CrashPolicy.wrapDefault(old, instance.config));
    }

    private void setUpHandlers() {
        // `startTimeSeconds` is wall-clock time and `startUptimeSeconds` is time since boot, both
        // truncated to whole seconds.
        startTimeSeconds = System.currentTimeMillis() / 1000;
        startUptimeSeconds = android.os.SystemClock.uptimeMillis() / 1000;

        // The previous handler is kept so frequent crashes can still be passed to it in
        // `handleCrash`.
        previousHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(config.shouldWrapHandler()
                ? CrashPolicy.wrap(this, config.getPolicy()) : this);
        // The watchdog is created after the handler is set but before the posted task, which
        // extends its timeout.
        watchdog = new CrashWatchdog(context, config);

        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int versionCode = config.getVersionCode();
                // check whether the app version changed
                appVersionChanged = CrashPrefs.updateAppVersion(
                        context, config.getAppVersionName(), versionCode
                );
                if (!appVersionChanged) {
                    // if not, extend the watchdog timeout
                    watchdog.extendTimeout(5000);
                } else {
                    // On a version change, `cleanOldReports` later treats every zip and native log
                    // stamped before this moment as old.
                    CrashPrefs.setLastUploadTime(context, System.currentTimeMillis());
                }

                Task.callInBackground(new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {
                        // Native setup runs off the main thread; it uses `instance`, which was
                        // assigned before `setUpHandlers` ran.
                        instance.initNativeCrash();
                        return null;
                    }
                });

                // Cleanup runs 30 seconds later. Pending files older than 10 minutes are always
                // deleted, and all stored crash data is deleted too when the app version changed.
                Task.delay(TimeUnit.SECONDS.toMillis(30)).continueWith(new Continuation<Void, Void>() {
                    @Override
                    public Void then(Task<Void> task) throws Exception {
                        try {
                            CrashFileUtils.deleteExpiredFiles(context);
                            if (appVersionChanged) {
                                CrashFileUtils.clearAllData(context);
                            }
                        } catch (Throwable ignore) {
                        }
                        return null;
                    }
                });
            }
        });
    }

    private void writeReportFiles(CrashReport report) {
        try {
            String name = report.getThread().getName();
            // Files go in a `crash/<thread name>` folder. A second report from a thread with the
            // same name writes into the same folder.
            File timeDir = new File(CrashFileUtils.getCrashDir(context, true), name);
            if (timeDir.exists() || timeDir.mkdir()) {
                try {
                    // A missing or unreadable `logcat.txt` entry is skipped without stopping
                    // `crash.log` from being written.
                    byte[] log = report.getFiles().getEntry("logcat.txt");
                    if (log != null) {
                        AppUtils.writeBytes(log, new File(timeDir, "logcat.txt"));
                    }
                } catch (Throwable ignore) {
                }
                // This assumes the report's files are a `CrashReport.CrashFiles`. Any failure,
                // including that cast, is swallowed by the outer catch.
                AppUtils.writeBytes(
                        ((CrashReport.CrashFiles) report.getFiles()).getCrashLog(),
                        new File(timeDir, "crash.log")
                );
            }
        } catch (Throwable ignore) {
        }
    }

    /**
     * Requires `install` to have run, since `instance` is assigned only there.
     */
    public static void reportException(Throwable e) {
        instance.handleException(e);
    }

    private void startUploadService(final CrashReport report, final AppUtils.ReportType reportType) {
        // Silent reports always go to the recovery service, even when the upload activity is
        // enabled.
        if (config.isUploadActivityEnabled() && reportType != AppUtils.ReportType.SILENT) {
            Intent intent = new Intent(context, CrashUploadActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            attachReportToIntent(intent, reportType, report, config);
            try {
                context.startActivity(intent);
                // The watchdog is stopped only when the activity or service started without
                // throwing.
                watchdog.stop();
            } catch (Throwable ignore) {
            }

        } else {
            Intent intent = new Intent(context, CrashRecoveryService.class);
            attachReportToIntent(intent, reportType, report, config);
            try {
                context.startService(intent);
                watchdog.stop();
            } catch (Throwable ignore) {
            }
        }

    }

    /* package */
    static void attachReportToIntent(Intent intent, AppUtils.ReportType reportType, CrashReport report, AppConfig config) {
        // The extra holds the full upload bean built from the config. The intent is then written
        // into an obtained `Parcel`, which is recycled at once.
        intent.putExtra("upload_bean", createUploadBean(reportType, report, config));
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.dataSize();
        parcel.recycle();
    }

    private void initNativeCrash() {
        try {
            // Loaded by reflection, so a build without the native module is accepted silently; the
            // NDK folder path and process name are passed to its `init`.
            Class clz = Class.forName("org.hera.crash.ndk.HeraCrashNDK");
            Method method = clz.getDeclaredMethod("init", Context.class, String.class, String.class);
            method.invoke(clz, context, CrashFileUtils.getNdkCrashDir(context).getAbsolutePath(), AppUtils.getProcessName());
        } catch (ClassNotFoundException ignore) {
        } catch (Throwable e) {
            ignoreException(e);
        }
    }

    @VisibleForTesting
    void recordCrashFrequency(long interval, boolean isFrequentCrash) {
        String process = AppUtils.getProcessName();
        String key = "crash_frequent_count_" + process;

        int count = 0;
        // The stored count grows only while crashes keep coming in quick succession. A crash that
        // is not frequent resets it to 0.
        int old = CrashPrefs.getInt(context, key, count);
        if (isFrequentCrash) {
            count = old + 1;
        }

        CrashPrefs.putInt(context, key, count);
        // Stats are sent while the count is at most 10. A stored 10 followed by another frequent
        // crash gives 11, and reporting stops until the count resets.
        if (count <= 10) {
            Bundle bundle = new Bundle();
            try {
                bundle.putString("process_s", process);
                bundle.putLong("interval_l", interval);
                CrashStats.report(67301749, bundle);
            } catch (Throwable ignore) {
            }
        }
    }

    @VisibleForTesting
    CrashHandler.Action handleCrash(Thread thread, Throwable e) {
        long now = System.currentTimeMillis();
        long last = CrashPrefs.getLong(context, "l_crash_time", 0);
        // The new crash time is saved before the interval is computed from the previous one, so
        // the next crash measures its interval against this one.
        CrashPrefs.setLastCrashTime(context, now);

        long interval = now - last;
        // A stored 0 makes the interval the whole current time, so the first crash is never
        // frequent. With `last` at 45,000 and `now` at 50,000 the interval is 5,000 and the crash
        // is frequent.
        boolean isFrequentCrash = interval <= 10 * 1000;
        recordCrashFrequency(interval, isFrequentCrash);

        CrashHandler.Action action = dispatchToReporters(thread, e);
        // A reporter skip returns before `crashCount` is incremented, and no report is built.
        if (action == CrashHandler.Action.SKIP) {
            return CrashHandler.Action.SKIP;
        }

        ++crashCount;
        if (e != null && !isFrequentCrash) {
            CrashReport report = createReport(thread, e);
            // The upload is started before the crash files are written, and reporters are finished
            // last.
            startUploadService(report, AppUtils.ReportType.NORMAL);
            writeReportFiles(report);
            finishReporters();
            return CrashHandler.Action.CONTINUE;
        }

        // The first frequent crash in this process kills it at once. Later ones go to the previous
        // handler when it is a different kind of handler.
        if (crashCount == 1) {
            return CrashHandler.Action.EXIT;
        }
        if (previousHandler != null && !(previousHandler instanceof ProcessCrashHandler)) {
            // still call the previous handler even we are frequent crash
            previousHandler.uncaughtException(thread, e);
        }
        return CrashHandler.Action.SKIP;
    }

    @VisibleForTesting
    CrashReport createReport(Thread thread, Throwable e) {
        // The factory builds the base report, then every reporter may add to it. A reporter that
        // throws is skipped.
        CrashReport report = CrashReportFactory.create(context, e);
        for (CrashHandler reporter : reporters) {
            try {
                reporter.report(report, thread, e);
            } catch (Throwable ignore) {
            }
        }
        return report;
    }

    private static void ignoreException(Throwable e) {
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        Log.e("hera.process", "CRASH LOG START...");
        if (t != null) {
            Log.e("hera.process", "{STACK_TRACE=" + t.getId(), e);
        } else {
            Log.e("hera.process", "{STACK_TRACE=", e);
        }

        // Defaults to `EXIT`, so if `handleCrash` throws, the process is still killed.
        CrashHandler.Action action = CrashHandler.Action.EXIT;
        try {
            action = handleCrash(t, e);
        } catch (Throwable error) {
            // The stats event records only the failing error's class name and the process name,
            // and only when error reporting is enabled.
            if (config.isErrorReportingEnabled()) {
                Bundle bundle = new Bundle();
                try {
                    bundle.putString("name_s", "error");
                    bundle.putString("process_s", AppUtils.getProcessName());
                    bundle.putString("type_s", error.getClass().getName());
                    CrashStats.report(67247477, bundle);
                } catch (Throwable ignore) {
                }
            }
        }

        Log.e("hera.process", "CRASH LOG END...");

        switch (action) {
            case EXIT:
                Process.killProcess(Process.myPid());
                break;
            case CONTINUE:
                // `CONTINUE` waits 3 seconds, giving the started activity or service time to take
                // the report, then kills the process.
                try {
                    Thread.sleep(3000);
                } catch (Throwable ignore) {
                }
                Process.killProcess(Process.myPid());
                break;
            // `SKIP` returns without killing, leaving the process to whatever the wrapping policy
            // or previous handler does.
            case SKIP:
            default:
                break;
        }
    }


}

/*
 * Finds and cleans the app's crash storage: `crash` and `webview_crash` under the private files
 * directory, `hera` for zipped reports, timestamp folders and bundle files, and `ndk_crash`
 * obtained through `Context.getDir`. The directory getters make folders on demand, though
 * `getCrashDir` and `getWebViewLogDir` do so only when `create` is true. `clearAllData` wipes
 * every location, `deleteExpiredFiles` drops pending files older than ten minutes, and
 * `cleanOldReports` drops reports stamped before the stored last upload time. Delete failures are
 * swallowed, so one failing folder never stops the others from being cleaned.
 */
package app.report;

import android.content.Context;

import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class CrashFileUtils {
    //取私有目录crash文件夹
    static File getCrashDir(Context context, boolean create) {
        // With `create` false the returned `File` may not exist, so callers must check before
        // reading it.
        File dir = new File(context.getFilesDir(), "crash");
        if (create && !dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    //取私有目录ndk_crash文件夹
    static File getNdkCrashDir(Context context) {
        File dir = context.getDir("ndk_crash", Context.MODE_PRIVATE);
        if (!dir.exists()){
            dir.mkdirs();
        }
        return dir;
    }

    // delete: 外部/内部crash文件, hera文件, ndk_crash文件
    static void clearAllData(Context context) {
        // `getExternalFilesDir` returns null when shared storage is unavailable; the external
        // `crash` folder is then skipped.
        File externalFilesDir = context.getExternalFilesDir(null);
        if (externalFilesDir != null) {
            File externalCrashDir = new File(externalFilesDir, "crash");
            if (externalCrashDir.exists()) {
                try {
                    // The `IOException` is ignored so the internal, `hera` and `ndk_crash` folders
                    // are still deleted.
                    AppUtils.forceDelete(externalCrashDir);
                } catch (IOException ignore) {
                }
            }
        }

        File crashDir = new File(context.getFilesDir(), "crash");
        if (crashDir.exists()) {
            try {
                AppUtils.forceDelete(crashDir);
            } catch (IOException ignore) {
            }
        }

        File heraDir = new File(context.getFilesDir(), "hera");
        if (heraDir.exists()) {
            try {
                AppUtils.forceDelete(heraDir);
            } catch (IOException ignore) {
            }
        }

        final File ndkCrashDir = context.getDir("ndk_crash", Context.MODE_PRIVATE);
        if (ndkCrashDir.exists()){
            try {
                AppUtils.forceDelete(ndkCrashDir);
                // This runs only when `forceDelete` returned without throwing. After a failed
                // delete the folder is left as it is.
                getNdkCrashDir(context);//recreate the empty ndk_crash dir
            } catch (IOException ignore) {
            }
        }
    }

    //delete pending files older than 10 minutes
    static void deleteExpiredFiles(Context context) {
        List<File> files = ReportFileManager.listPendingFiles(context);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA);
        long now = System.currentTimeMillis();
        for (File file : files) {
            // The check is strict. A file modified 11 minutes ago gives 660,000 ms > 600,000 ms
            // and is deleted, while one exactly 10 minutes old is kept.
            boolean expired = (now - file.lastModified()) > TimeUnit.MINUTES.toMillis(10L);
            if (expired) {
                try {
                    AppUtils.forceDelete(file);
                } catch (IOException ignore) {
                }
            }
        }
    }

    //webview crash logs under the private files dir
    static File getWebViewLogDir(Context context, boolean create) {
        File dir = new File(context.getFilesDir(), "webview_crash");
        if (create && !dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    //hera dir under the private files dir
    static File getHeraDir(Context context) {
        File dir = new File(context.getFilesDir(), "hera");
        if (!dir.exists()) {
            dir.mkdir();
        }
        return dir;
    }

    //zip file for a report: /hera/{report name}.zip
    public static File getZipFile(Context context, File reportFile) {
        String name = reportFile.getName();
        // For a report file named `123` this gives `hera/123.zip`. `getHeraDir` creates `hera`
        // when it is missing, but the zip itself is not created here.
        return new File(getHeraDir(context), name + ".zip");
    }

    //clean old report
    public static void cleanOldReports(Context context) {
        // A stored time of zero or less skips all cleanup, so nothing is deleted until an upload
        // time has been recorded.
        long last = CrashPrefs.getLastUploadTime(context);
        if (last <= 0) {
            return;
        }
        File heraDir = new File(context.getFilesDir(), "hera");
        File ndkCrashDir = context.getDir("ndk_crash", Context.MODE_PRIVATE);

        // A stored upload time ahead of the current clock removes all hera and ndk_crash data
        // outright; the ndk_crash dir is made again, empty.
        if (last>System.currentTimeMillis()) {
            //remove all report files
            try {//delete hera dir
                AppUtils.forceDelete(heraDir);
            } catch (IOException ignore) {}
            try {//delete ndk crash dir
                AppUtils.forceDelete(ndkCrashDir);
            } catch (IOException ignore) {}
            getNdkCrashDir(context);//recreate the empty ndk_crash dir
            return;
        }

        // Only `.zip` entries are considered. The name without its extension is parsed as a
        // millisecond timestamp and compared directly with `last`.
        if (heraDir.exists()) {
            File[] files = heraDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.getName().endsWith(".zip")) {
                        String reportName = AppUtils.stripExtension(file.getName());
                        long time = ReportFileManager.parseTimestamp(reportName);
                        // A zip stamped 1,000 with `last` at 2,000 is deleted, while one stamped
                        // exactly 2,000 is kept.
                        if (time < last) {
                            try {
                                AppUtils.forceDelete(file);
                            } catch (IOException ignore) {
                            }
                        }
                    }
                }
            }
        }

        if (ndkCrashDir.exists()){
            File[] files = ndkCrashDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    // Only `.log` files in `ndk_crash` are candidates; every other file there is
                    // left alone.
                    if (file.getName().endsWith(".log")) {
                        String reportName = AppUtils.stripExtension(file.getName());
                        // The parsed name is multiplied by 1000, so it is treated as seconds and
                        // compared with the millisecond upload time. For example, `5.log` gives
                        // 5,000 ms.
                        long time = ReportFileManager.parseTimestamp(reportName) * 1000;
                        if (time < last) {
                            try {
                                AppUtils.forceDelete(file);
                            } catch (IOException ignore) {
                            }
                        }
                    }
                }
            }

        }
    }

    /**
     * The base directory is the `hera` folder, created on demand, so timestamp folders and bundles
     * live beside the report zips.
     */
    static File getBaseDir(Context context) {
        return getHeraDir(context);
    }

    public static File createTimestampDir(Context context) {
        // The folder is named after the current millisecond time, so two calls in the same
        // millisecond return the same folder.
        String name = String.valueOf(System.currentTimeMillis());
        File dir = new File(getBaseDir(context), name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File createBundleFile(Context context) {
        long now = System.currentTimeMillis();
        // Only the `bundle` folder is created here. The returned file, named after the current
        // millisecond time, is left for the caller to write.
        File dir = new File(getBaseDir(context),"bundle");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, String.valueOf(now));
    }
}

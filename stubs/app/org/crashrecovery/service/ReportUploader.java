// Stand-in for the hera crash SDK's upload side (org.crashrecovery.service, which the first commit does not
// hold): keeps crash reports in files/hera and posts them to the crash upload URL.
package org.crashrecovery.service;

import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import app.report.CrashFileUtils;
import app.report.CrashPrefs;
import app.report.ReportFileManager;
import app.report.ReportRecord;
import app.util.AppUtils;

import crash.bean.UploadBean;

import org.hera.crash.CrashConfig;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.file.Files;
import java.util.Iterator;

/**
 * Saves a report as files/hera/<package>_<millis>.zip (old ones trimmed first), then posts every
 * kept zip and every native crash log; what the server takes is deleted, the rest waits for the
 * next try.
 */
public final class ReportUploader {
    private ReportUploader() {
    }

    public static void save(Context context, UploadBean bean) throws IOException {
        ReportFileManager.trimZipFiles(context);
        File zip = CrashFileUtils.getZipFile(context, new File(bean.appPackage + "_" + bean.time));
        if (bean.crashReport != null) {
            ReportFileManager.writeReport(context, bean.crashReport, zip);
        } else {
            AppUtils.writeBytes(bean.getReportData(), zip);
        }
    }

    /** Returns how many reports the server took. */
    public static int uploadPending(Context context, String url, app.config.CrashConfig ids, int timeoutMillis) {
        int sent = 0;
        for (File zip : ReportFileManager.listZipFiles(context)) {
            try {
                if (post(url, zip.getName(), Files.readAllBytes(zip.toPath()), timeoutMillis)) {
                    zip.delete();
                    sent++;
                }
            } catch (IOException e) {
                Log.w("hera.upload", "not sent: " + zip.getName() + ": " + e);
            }
        }
        ReportFileManager.trimLogFiles(context);
        for (Iterator<ReportRecord> records = ReportFileManager.reportIterator(context, ids); records.hasNext(); ) {
            ReportRecord record = records.next();
            try {
                if (record == null || post(url, "native_" + System.currentTimeMillis() + ".zip", record.data, timeoutMillis)) {
                    records.remove();
                    sent += record == null ? 0 : 1;
                }
            } catch (IOException e) {
                Log.w("hera.upload", "native report not sent: " + e);
            }
        }
        if (sent > 0) {
            CrashPrefs.setLastUploadTime(context, System.currentTimeMillis());
        }
        return sent;
    }

    public static void uploadPendingInBackground(final CrashConfig config) {
        if (config == null || config.getUploadUrl() == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                uploadPending(config.getApplication(), config.getUploadUrl(),
                        ids(config.getApplication(), config.getAppPackageName(), config.getChannelId()), (int) config.getWatchdogConfig());
            }
        }, "hera-upload").start();
    }

    static app.config.CrashConfig ids(Context context, String productId, String channelId) {
        String clientId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return new app.config.CrashConfig(productId, clientId, channelId);
    }

    private static boolean post(String url, String name, byte[] data, int timeoutMillis) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url + (url.contains("?") ? "&" : "?")
                + "name=" + URLEncoder.encode(name, "UTF-8")).openConnection();
        try {
            connection.setConnectTimeout(timeoutMillis);
            connection.setReadTimeout(timeoutMillis);
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            connection.setRequestProperty("Content-Type", "application/zip");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(data);
            }
            return connection.getResponseCode() / 100 == 2;
        } finally {
            connection.disconnect();
        }
    }
}

// Stand-in for the hera crash SDK's upload side (org.crashrecovery.service, which the first commit does not
// hold): keeps crash reports in files/hera and posts them to the crash upload URL.
package org.crashrecovery.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import crash.bean.UploadBean;

/**
 * Takes a report without showing anything: saves it and uploads what is kept.
 */
public class CrashRecoveryService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, final int startId) {
        final UploadBean bean = intent == null ? null : (UploadBean) intent.getParcelableExtra("upload_bean");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (bean != null) {
                    try {
                        ReportUploader.save(CrashRecoveryService.this, bean);
                        ReportUploader.uploadPending(CrashRecoveryService.this, bean.reportSettings,
                                ReportUploader.ids(CrashRecoveryService.this, bean.appPackage, bean.channelId), (int) bean.watchdogConfig);
                    } catch (Exception e) {
                        Log.w("hera.upload", "report not kept: " + e);
                    }
                }
                stopSelf(startId);
            }
        }, "hera-recovery").start();
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

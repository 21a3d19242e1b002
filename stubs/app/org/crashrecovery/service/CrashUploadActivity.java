// Stand-in for the hera crash SDK's upload side (org.crashrecovery.service, which the first commit does not
// hold): keeps crash reports in files/hera and posts them to the crash upload URL.
package org.crashrecovery.service;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import crash.bean.UploadBean;

/**
 * The crash prompt: says the app stopped, saves and uploads the report, and says whether it was
 * sent; Close (android:id/button1) ends it.
 */
public class CrashUploadActivity extends Activity {
    private TextView message;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        message = new TextView(this);
        message.setId(android.R.id.message);
        message.setText("The app stopped. Sending the crash report…");
        Button close = new Button(this);
        close.setId(android.R.id.button1);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        layout.addView(message);
        layout.addView(close);
        setContentView(layout);
        final UploadBean bean = getIntent().getParcelableExtra("upload_bean");
        if (bean == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                int sent = 0;
                try {
                    ReportUploader.save(CrashUploadActivity.this, bean);
                    sent = ReportUploader.uploadPending(CrashUploadActivity.this, bean.reportSettings,
                            ReportUploader.ids(CrashUploadActivity.this, bean.appPackage, bean.channelId), (int) bean.watchdogConfig);
                } catch (Exception e) {
                    Log.w("hera.upload", "report not kept: " + e);
                }
                final String text = sent > 0 ? "The crash report was sent." : "The crash report will be sent on the next start.";
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        message.setText(text);
                    }
                });
            }
        }, "hera-prompt").start();
    }
}

// Stand-in for the self-update SDK's (Nox's) update prompt, which no registry serves: a plain dialog.
// Accepting hands the download url to the app's UrlLauncher; dismissing is recorded by PromptRecorder.
package com.nox.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.nox.R;
import com.nox.core.Nox;
import com.nox.model.UpdateInfo;

import org.sdkbase.config.BaseSdkConfig;

import updater.launcher.UrlLauncher;
import updater.prompt.PromptRecorder;
import updater.toast.UpdateToasts;

public class UpdatePromptActivity extends Activity {
    public static final String EXTRA_INFO = "nox_update_info";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final UpdateInfo info = (UpdateInfo) getIntent().getSerializableExtra(EXTRA_INFO);
        final BaseSdkConfig config = Nox.getInstance().getConfig();
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(config.getAppIcon(this))
                .setTitle(getString(R.string.nox_update_title, info.versionName))
                .setPositiveButton(R.string.nox_update_now, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (new UrlLauncher(info.url, info, config.getOfficialSiteUrl()).call(UpdatePromptActivity.this)) {
                            UpdateToasts.showDownloadStartToast(UpdatePromptActivity.this, info);
                        }
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        if (info.isForceUpdate()) {
                            PromptRecorder.recordForceDismiss(UpdatePromptActivity.this, info);
                        } else {
                            PromptRecorder.recordDismissTime(UpdatePromptActivity.this, info);
                        }
                        finish();
                    }
                });
        if (!info.isForceUpdate()) {
            builder.setNegativeButton(R.string.nox_update_later, null);
        }
        builder.show();
    }
}

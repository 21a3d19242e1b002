// Stand-in for the maker's self-update SDK (Nox), which no registry serves. init asks the update server
// (the config's official site url, a setting) for the app's newest version, once the user's consent is
// given; a newer one goes to the app's updater/* parts: PromptRecorder decides whether to prompt, the
// prompt (com.nox.ui.UpdatePromptActivity) asks, UrlLauncher opens the download url.
package com.nox;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.nox.core.Nox;
import com.nox.model.UpdateInfo;
import com.nox.ui.UpdatePromptActivity;

import org.json.JSONObject;
import org.sdkbase.config.BaseSdkConfig;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import updater.prompt.PromptRecorder;

public final class NoxManager {
    private NoxManager() {
    }

    /** The check waits for the main thread to be free, so a consent given right after init counts. */
    public static void init(final Application application, final BaseSdkConfig config) {
        Nox.getInstance().setConfig(config);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!config.isConsentGranted(application)) return;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        check(application, config.getOfficialSiteUrl());
                    }
                }, "nox-check").start();
            }
        });
    }

    /** Asks site for the newest version; prompts when it is newer than the installed one and the recorder allows. */
    static void check(Context context, String site) {
        if (site == null || site.isEmpty()) return;
        String packageName = context.getPackageName();
        try {
            long installed = context.getPackageManager().getPackageInfo(packageName, 0).getLongVersionCode();
            HttpURLConnection connection = (HttpURLConnection) new URL(site + "update?package=" + packageName).openConnection();
            JSONObject newest;
            try (InputStream in = connection.getInputStream()) {
                newest = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
            if (newest.getLong("versionCode") <= installed) return;
            UpdateInfo info = new UpdateInfo(packageName, newest.getString("versionName"), newest.optBoolean("force"), newest.getString("url"));
            if (!PromptRecorder.shouldShowPrompt(context, info)) return;
            PromptRecorder.incrementCount(context, info);
            context.startActivity(new Intent(context, UpdatePromptActivity.class)
                    .putExtra(UpdatePromptActivity.EXTRA_INFO, info).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            Log.w("Nox", "update check failed", e);
        }
    }
}

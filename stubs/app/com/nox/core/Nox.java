// Stand-in for the self-update SDK's (Nox's) core, which no registry serves: holds the app's config and
// the settings the updater/* parts ask (hooks that let the app take over a step, and prompt intervals).
package com.nox.core;

import android.content.Context;

import com.nox.model.UpdateInfo;

import org.sdkbase.config.BaseSdkConfig;

public final class Nox {
    private static final Nox INSTANCE = new Nox();
    private static final long HOUR = 3600000L;

    private final Settings settings = new Settings();
    private volatile BaseSdkConfig config;

    public static Nox getInstance() {
        return INSTANCE;
    }

    public Settings getSettings() {
        return settings;
    }

    public BaseSdkConfig getConfig() {
        return config;
    }

    public void setConfig(BaseSdkConfig config) {
        this.config = config;
    }

    /** Each on* hook returns true when the app took over that step; here the SDK always does it itself. */
    public static class Settings {
        public boolean onOpenUrl(Context context, String url) {
            return false;
        }

        public boolean onShowInstallToast(Context context, UpdateInfo info) {
            return false;
        }

        public boolean onShowNoUpdateToast(Context context, UpdateInfo info) {
            return false;
        }

        public boolean onShowManualCheckToast(Context context) {
            return false;
        }

        public boolean onShowDownloadStartToast(Context context, UpdateInfo info) {
            return false;
        }

        /** How long a dismissed prompt for a forced update stays away. */
        public long getForcePromptInterval() {
            return HOUR;
        }

        public long getReloadInterval() {
            return HOUR;
        }

        /** How often one version is offered at most. */
        public int getMaxPromptCount() {
            return 3;
        }

        /** How long a dismissed prompt stays away. */
        public long getPromptInterval() {
            return 24 * HOUR;
        }
    }
}

/*
 * A daily ThrottledTask whose only work is stamping its run time. start records the run under its
 * preference key and clears inProgress, so the task counts as finished at once.
 */
package org.dorravio.switches.sync;

import android.content.Context;
import android.text.TextUtils;

import org.dorravio.task.base.ThrottledTask;
import org.dorravio.client.TokenInfo;
import org.dorravio.client.base.CloudCore;

/**
 * Runs only when TokenInfo gives an optional URL (TokenConfig gives none); it then records its
 * run each day.
 */
public final class AppListSyncTask extends ThrottledTask {
    public AppListSyncTask(Context context) {
        super(context);
    }

    @Override
    public String getPrefKey() {
        return "alst";
    }

    @Override
    public long getIntervalMillis() {
        // One day: 24 × 60 × 60 × 1000 = 86,400,000 ms after the last recordRun.
        return 86400000L;
    }

    @Override
    public boolean isEnabled() {
        TokenInfo info = CloudCore.getTokenInfo();
        return info != null && !TextUtils.isEmpty(info.getOptionalUrl());
    }

    @Override
    public void start(Request request) {
        recordRun();
        inProgress = false;
    }
}

/*
 * The hourly counterpart of AppListSyncTask. It is enabled only when CloudCore's token info has a
 * non-empty fallback URL. Its start stamps the current time and clears inProgress without other
 * work.
 */
package org.dorravio.task.flush;

import android.content.Context;
import android.text.TextUtils;

import org.dorravio.task.base.ThrottledTask;
import org.dorravio.client.TokenInfo;
import org.dorravio.client.base.CloudCore;

/**
 * Runs only when TokenInfo gives a fallback URL (TokenConfig gives none); it then records its run
 * each hour. It also carries the manual update check's key.
 */
public final class LogFlushTask extends ThrottledTask {
    public LogFlushTask(Context context) {
        super(context);
    }

    @Override
    public String getPrefKey() {
        return "lflst";
    }

    @Override
    public long getIntervalMillis() {
        // One hour: 60 × 60 × 1000 = 3,600,000 ms, so isExpired turns true an hour after the last
        // recordRun.
        return 3600000L;
    }

    @Override
    public boolean isEnabled() {
        TokenInfo info = CloudCore.getTokenInfo();
        return info != null && !TextUtils.isEmpty(info.getFallbackUrl());
    }

    @Override
    public void start(Request request) {
        recordRun();
        inProgress = false;
    }
}

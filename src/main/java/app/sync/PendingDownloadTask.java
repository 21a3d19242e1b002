/*
 * Throttled under "dlst" and run every 30 minutes while CloudCore is started. It fetches the list
 * of files the app should hold and hands them to Scheduler.
 */
package app.sync;

import android.annotation.SuppressLint;
import android.content.Context;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.dorravio.client.base.CloudCore;
import org.dorravio.task.base.ThrottledTask;
import org.dorravio.task.base.ThrottledTask.Request;

@SuppressLint({"LongLogTag"})
public final class PendingDownloadTask extends ThrottledTask {
    private final String prefKey = "dlst";
    // 30 minutes, which is 1800000 ms, between runs.
    private long intervalMillis = TimeUnit.MINUTES.toMillis(30);

    @Override
    public final String getPrefKey() {
        return this.prefKey;
    }

    @Override
    public final long getIntervalMillis() {
        return this.intervalMillis;
    }

    @Override
    public final boolean isEnabled() {
        // Depends only on CloudCore having started; no preference turns it off.
        return CloudCore.isStarted();
    }

    public PendingDownloadTask(Context context) {
        super(context);
    }

    @Override
    public final void start(Request request) {
        // Same condition as isEnabled. start still clears inProgress when it fails so the task is
        // not left busy.
        if (!CloudCore.isStarted()) {
            this.inProgress = false;
            return;
        }
        // loadPending waits for its request, so start returns only after the network call ends.
        List<FileRecord> loadPending = PendingStore.loadPending();
        // A null or empty list schedules nothing.
        if (loadPending != null && !loadPending.isEmpty()) {
            Scheduler.INSTANCE.scheduleAll(loadPending, false);
        }
        // Recorded whether or not anything was pending.
        recordRun();
        // Cleared last, after recordRun, so the task reads as busy until the run time is stored.
        this.inProgress = false;
    }
}

/*
 * One daemon Timer thread runs at most one pending warning task: extendTimeout replaces it and
 * stop cancels it.
 */
package app.report;

import android.content.Context;
import android.util.Log;

import crash.config.AppConfig;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Watches the hand-over of a report to the upload side: once armed, it warns if nothing stops it
 * before the timeout ends.
 */
final class CrashWatchdog {
    private final Timer timer = new Timer("hera-watchdog", true);
    private TimerTask task;

    CrashWatchdog(Context context, AppConfig config) {
    }

    synchronized void extendTimeout(long millis) {
        // Cancelling first restarts the countdown, so a call with 5000 at time 0 and one with 3000
        // at 4 seconds warn at 7 seconds unless stop runs first.
        stop();
        task = new TimerTask() {
            @Override
            public void run() {
                Log.w("hera.process", "no report hand-over within " + millis + " ms");
            }
        };
        timer.schedule(task, millis);
    }

    synchronized void stop() {
        if (task != null) {
            task.cancel();
            task = null;
        }
    }
}

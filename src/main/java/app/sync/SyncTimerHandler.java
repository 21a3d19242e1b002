package app.sync;

import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import org.teltabex.xut.KeywordStore;
import org.dorravio.task.base.ThrottledTask;

/**
 * Runs ThrottledTasks on a repeating tick until deadlineMillis, an elapsedRealtime value, and then
 * quits its own looper.
 */
public final class SyncTimerHandler extends Handler {
    public static final Builder BUILDER = new Builder();
    private final ThrottledTask[] tasks;
    private final long deadlineMillis;
    private final long retryDelayMillis;
    private long nextDelayMillis;

    private SyncTimerHandler(Looper looper, ThrottledTask[] tasks,
                             long deadlineMillis, long retryDelayMillis) {
        super(looper);
        this.tasks = tasks;
        this.deadlineMillis = deadlineMillis;
        this.retryDelayMillis = retryDelayMillis;
        this.nextDelayMillis = retryDelayMillis;
        // The first tick comes one second after construction. Later ticks wait nextDelayMillis.
        this.sendMessageDelayed(this.obtainMessage(6, SyncTrigger.MSG_TIMER), 1000L);
    }

    private void runTasks() {
        for (ThrottledTask task : this.tasks) task.clearTimestamp();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 6) {
            long now = SystemClock.elapsedRealtime();
            // Only strictly after the deadline, pending ticks are dropped. The first
            // RemoteConfigFetcher gets one last start, but only when KeywordStore.getSwitch()
            // returns -2. The looper then quits and the thread ends.
            if (now > this.deadlineMillis) {
                this.removeMessages(6);
                ThrottledTask config = null;
                for (ThrottledTask t : this.tasks) {
                    if (t instanceof RemoteConfigFetcher) {
                        config = t;
                        break;
                    }
                }
                if (config != null && org.teltabex.xut.KeywordStore.getSwitch() == -2) {
                    SyncTrigger trigger = (SyncTrigger) (msg.obj instanceof SyncTrigger ? msg.obj : null);
                    if (trigger != null) config.start(new ThrottledTask.Request(trigger));
                }
                this.getLooper().quit();
                return;
            }

            SyncTrigger trigger = (SyncTrigger) (msg.obj instanceof SyncTrigger ? msg.obj : null);
            if (trigger != null) {
                Bundle bundle = new Bundle();
                bundle.putString("action_s", "C_SY");
                bundle.putString("flag_s", trigger.toString());
                ReportLogger.sendIfEnabled(bundle);

                if (trigger.forcesSync) runTasks();
                boolean anyRun = false;
                // Disabled or in-progress tasks are skipped. RemoteConfigFetcher triggers only
                // scheduleExternal, due or not; other tasks start only when due.
                for (ThrottledTask task : this.tasks) {
                    if (!task.isEnabled() || task.inProgress) continue;
                    boolean due = trigger.immediate || task.isExpired();
                    if (task instanceof RemoteConfigFetcher) {
                        org.teltabex.xut.KeywordStore.scheduleExternal();
                    } else {
                        if (!due) continue;
                        task.start(new ThrottledTask.Request(trigger));
                    }
                    anyRun = true;
                }
                // Each tick that ran something adds 200 ms, and an idle tick resets the delay to
                // retryDelayMillis. With 5000 the delays go 5200, 5400, then 5000.
                if (anyRun) nextDelayMillis += 200L;
                else nextDelayMillis = this.retryDelayMillis;
            }

            // The next tick is queued even when msg.obj is not a SyncTrigger. Only the deadline
            // path stops the loop.
            this.sendMessageDelayed(this.obtainMessage(6,
                    SyncTrigger.MSG_TIMER), this.nextDelayMillis);
        }
    }

    /**
     * Creates a handler on its own thread.
     */
    public static final class Builder {
        private Builder() {
        }

        /**
         * Each call starts a new HandlerThread. deadlineMillis is a duration here and becomes
         * absolute from now.
         */
        public static SyncTimerHandler create(String threadId, ThrottledTask[] tasks, long deadlineMillis, long retryDelayMillis) {
            HandlerThread thread = new HandlerThread(threadId);
            thread.start();
            return new SyncTimerHandler(thread.getLooper(), tasks,
                    SystemClock.elapsedRealtime() + deadlineMillis, retryDelayMillis);
        }
    }
}

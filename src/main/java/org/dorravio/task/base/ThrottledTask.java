/*
 * Base of the throttled jobs. A subclass supplies a preference key and an interval, and this class
 * keeps the wall-clock time of the last run in Prefs under that key. isStarted combines the
 * isEnabled and canRun hooks, and isExpired compares the stored time with now. The subclasses
 * shown end start by calling recordRun and clearing inProgress. clearTimestamp writes 0, which
 * makes the next isExpired check due.
 */
package org.dorravio.task.base;

import android.content.Context;

import app.sync.Prefs;
import app.sync.SyncTrigger;

/**
 * One job of the sync handler. It runs again once getIntervalMillis has passed since its last
 * recorded run; the time of that run is kept under getPrefKey.
 */
public abstract class ThrottledTask {
    private final Context context;
    /**
     * start implementations set this to false when their work ends; volatile makes a write on one
     * thread visible to readers on others.
     */
    public volatile boolean inProgress;

    public ThrottledTask(Context context) {
        this.context = context;
    }

    public final Context getContext() {
        return context;
    }

    public abstract String getPrefKey();

    public abstract long getIntervalMillis();

    public boolean isEnabled() {
        return true;
    }

    public boolean canRun() {
        return true;
    }

    /** The id this task's requests carry. */
    public String getKey() {
        return "";
    }

    public final boolean isStarted() {
        // Both hooks must hold; subclasses override isEnabled, while canRun stays true unless
        // overridden.
        return isEnabled() && canRun();
    }

    public final long lastRun() {
        // Answers 0 when no run was ever recorded, so a task that never ran is due at once.
        return Prefs.getLong(context, getPrefKey(), 0L);
    }

    /** Due when the interval has passed, or when the clock went back. */
    public final boolean isExpired() {
        long now = System.currentTimeMillis();
        // Example: with lastRun 1000 and now 500, now < lastRun makes the task due. With interval
        // 3,600,000 and lastRun 1,000,000, it is due from now = 4,600,000 on.
        return now < lastRun() || now - lastRun() >= getIntervalMillis();
    }

    public final void recordRun() {
        Prefs.putLong(context, getPrefKey(), System.currentTimeMillis());
    }

    public final void clearTimestamp() {
        Prefs.putLong(context, getPrefKey(), 0L);
    }

    public abstract void start(Request request);

    /** What started a task: its trigger. */
    public static class Request {
        public final SyncTrigger trigger;

        public Request(SyncTrigger trigger) {
            this.trigger = trigger;
        }
    }
}

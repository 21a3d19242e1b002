package app.sync;

public enum SyncTrigger {
    USER_TAGS_UPDATED(true, true),   // forcesSync = true
    MANUAL_CHECK_APP_UPDATE(true, false),
    MANUAL_SYNC(true, 2),
    INIT(false, 3),
    TRY_TICK(false, 3),
    PERIODIC_TICK(false, 3),
    NETWORK_CHANGED(false, 3),
    APP_FOREGROUND(false, 3),
    /**
     * SyncTimerHandler posts this on every tick. With both flags true, each tick clears timestamps
     * and treats every enabled task as due.
     */
    MSG_TIMER(true, true),
    APP_BACKGROUND(false, 3);

    /**
     * Whether this trigger starts every enabled task, even one that has not expired yet.
     */
    public final boolean immediate;
    /**
     * Whether this trigger clears the timestamp of every task before starting them.
     */
    final boolean forcesSync;

    /**
     * An odd flags value clears immediate, and forcesSync is always false. MANUAL_SYNC (2) keeps immediate
     * true; INIT (3) gives false.
     */
    private SyncTrigger(boolean immediate, int flags) {
        this((flags & 1) != 0 ? false : immediate, false);
    }

    private SyncTrigger(boolean immediate, boolean forcesSync) {
        this.immediate = immediate;
        this.forcesSync = forcesSync;
    }
}

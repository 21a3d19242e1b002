package app.device.task;

import android.os.Handler;

/**
 * A task that runs on a handler delayMillis after it is made, and may post itself again.
 */
public abstract class a implements Runnable {
    private final Handler handler;
    private final long periodMillis;

    public a(Handler handler, long delayMillis, long periodMillis) {
        this.handler = handler;
        this.periodMillis = periodMillis;
        a(delayMillis);
    }

    // The period between two checks.
    public long c() {
        return periodMillis;
    }

    // Runs the task once after delay ms.
    public void a(long delay) {
        handler.postDelayed(this, delay);
    }
}

/*
 * Base for repeating probe work. The constructor posts the first run, and each later run happens
 * only if something calls postDelayed again, for example with getPeriodMillis. Every run happens
 * on the handler's thread.
 */
package app.device.task;

import android.os.Handler;

/**
 * A task that runs on a handler delayMillis after it is made, and may post itself again.
 */
public abstract class DelayedTask implements Runnable {
    private final Handler handler;
    private final long periodMillis;

    public DelayedTask(Handler handler, long delayMillis, long periodMillis) {
        this.handler = handler;
        this.periodMillis = periodMillis;
        postDelayed(delayMillis);
    }

    // The period between two checks.
    public long getPeriodMillis() {
        return periodMillis;
    }

    // Runs the task once after delay ms.
    public void postDelayed(long delay) {
        handler.postDelayed(this, delay);
    }
}

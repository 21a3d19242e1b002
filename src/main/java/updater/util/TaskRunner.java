/*
 * Posts Callable tasks from any thread to the main looper through one shared Handler, so they run
 * in the order they were posted.
 */
package updater.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.Callable;

/**
 * Runs a task on the main thread (toasts need it), from any thread. A task that throws is logged.
 */
public class TaskRunner {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void run(final Callable<Object> task) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Any exception a task throws is logged here and never reaches the main looper.
                // Errors are not caught and still propagate. The task's return value is discarded.
                try {
                    task.call();
                } catch (Exception e) {
                    Log.w("TaskRunner", e);
                }
            }
        });
    }
}

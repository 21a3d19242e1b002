/*
 * A lazily created singleton HandlerThread named sdk-worker; getInstance creates and starts it
 * once, under the class lock.
 */
package org.zenvenix.facade.thread;

import android.os.HandlerThread;

/**
 * One background thread with a looper, started on first use.
 */
public final class WorkerThread extends HandlerThread {
    private static WorkerThread instance;

    private WorkerThread() {
        super("sdk-worker");
    }

    public static synchronized WorkerThread getInstance() {
        if (instance == null) {
            instance = new WorkerThread();
            // Started before it is returned, so callers can ask for its looper right away.
            instance.start();
        }
        return instance;
    }
}

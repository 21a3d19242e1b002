/*
 * Holds one shared pool, reached through Holder, made of a map of downloads by file name and an
 * executor with a priority queue.
 */
package app.sync;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * The running downloads by file name, and the thread that runs them, higher flags first.
 */
public final class TaskPool {
    public static final Object lockObject = new Object();
    public static final Holder holderFactory = new Holder();

    public final Map<String, DownloadTask> tasks = new HashMap<>();
    public final ThreadPoolExecutor executor =
            new ThreadPoolExecutor(1, 1, 30, TimeUnit.SECONDS, new PriorityBlockingQueue<Runnable>());

    public static final class Holder {
        private final TaskPool pool = new TaskPool();

        public TaskPool getInstance() {
            return pool;
        }
    }
}

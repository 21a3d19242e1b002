/*
 * Drives the repeating user tag refresh through a small state machine. init moves INVALID to
 * INIT_ING and runs initialize on the executor, which moves to IDLE and then either runs a pending
 * job at once or schedules the first one. enqueue moves IDLE to RUNNING and runs a UserTagJob; its
 * completion returns to IDLE and schedules the next run. Regular delays come from a
 * comma-separated interval list walked by an index persisted in loki_zc_pref, and retry delays
 * from a fixed list used after failures. Regular delays are clamped to between one second and
 * twelve hours before UserTagScheduler is called.
 */
package org.teltabex.xut.core;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.Data;

import bolts.Continuation;
import bolts.Task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

import org.teltabex.xut.TagConfig;
import org.homeplanet.sharedpref.SharedPref;
import org.zenvenix.facade.Sdk;
import org.usertag.sdk.stats.StatsLogger;

public final class UserTagManager {

    // Seconds between runs, walked in order; the last one repeats
    private static final long[] debugIntervals = {60, 10 * 60, 60 * 60};
    /**
     * Defaults used when Sdk.isSdkReady is false; debugIntervals are used when it is true.
     */
    private static final long[] releaseIntervals = {60 * 60, 6 * 60 * 60, 12 * 60 * 60};
    // Retry delays in seconds
    private final int[] retryIntervals = {2 * 60, 5 * 60, 10 * 60};
    private static final UserTagManager INSTANCE = new UserTagManager();

    private TagConfig config;
    /**
     * Set when enqueue arrives before initialization ends; initialize then runs a job right away
     * instead of waiting for the computed delay.
     */
    private boolean initPending = false;

    /**
     * Position in retryIntervals for the next failure; it is reset by a successful run or once the
     * retries run out.
     */
    private int retryIndex = 0;

    /**
     * Replaced through setExecutor; both initialization and jobs run on it.
     */
    private ExecutorService executor = Task.BACKGROUND_EXECUTOR;
    private UserTagManager() {
    }
    /**
     * Read and written under this object's lock in init, initialize and enqueue; the job
     * completion callback sets it to IDLE outside the lock.
     */
    private State state = State.INVALID;

    /**
     * After a failure, walks the retry delays of 2, 5 and 10 minutes. Once they are used up,
     * nextRetryDelay returns a negative value, and the regular interval is used with the retry
     * index restarted. For example, the fourth failure in a row gets the next regular interval.
     */
    private long computeDelay(boolean fromRetry) {
        long delay;
        if (fromRetry) {
            delay = nextRetryDelay();
            if (delay <= 0) {
                delay = computeNextInterval();
                retryIndex = 0;
            }
        } else {
            retryIndex = 0;
            delay = computeNextInterval();
        }
        return delay;
    }


    private long nextRetryDelay() {
        long delay;
        if (retryIndex >= retryIntervals.length) {
            retryIndex = 0;
            delay = -1;
        } else {
            delay = retryIntervals[retryIndex];
            retryIndex++;
        }
        // Converts to milliseconds; the exhausted case yields -1000.
        return delay * 1000;
    }

    /**
     * Returns null if any entry is not an integer, e.g. "60,abc". Entries are trimmed, so "60,
     * 600" gives {60, 600}. An empty string splits into one empty entry, which fails to parse and
     * returns null.
     */
    private long[] parseIntervals(String cfg) {
        String[] intervals = cfg.split(",");
        long[] result = null;
        if (intervals.length > 0) {
            result = new long[intervals.length];
            for (int i = 0; i < intervals.length; i++) {
                try {
                    result[i] = Integer.parseInt(intervals[i].trim());
                } catch (NumberFormatException ignored) {
                    result = null;
                    break;
                }
            }
        }
        return result;
    }

    @NonNull
    private long[] defaultIntervals() {
        return Sdk.isSdkReady() ? debugIntervals : releaseIntervals;
    }

    public static UserTagManager getInstance() {
        return INSTANCE;
    }


    /**
     * Works out the first delay. It is 0 when the config tag changed or no previous schedule is
     * stored, which lets scheduleJob compute a fresh interval. Otherwise it is the remaining part
     * of the last delay, at least one second, with a remainder over twelve hours keeping the
     * twelve-hour default. It is one second when the last delay has passed or the clock went back.
     * E.g. a last delay of 3,600,000 ms posted 600,000 ms ago resumes after 3,000,000 ms.
     */
    private void initialize() {
        Context context = Sdk.getContext();
        Bundle data = new Bundle();

        String tag = Sdk.getStringConfig("", "");
        String currentTag = SharedPref.getString(Sdk.getContext(), "loki_zc_pref", "n_inv_sta_tag", getStoredTag());

        boolean tagChanged = !TextUtils.isEmpty(tag) && !tag.equals(currentTag);
        long scheduledTime = 43200000L;
        if (tagChanged) {
            data.putLong("schedule_time_l", 0);
            scheduledTime = 0;
        } else {
            long lastScheduled = SharedPref.getLong(context, "loki_zc_pref", "n_last_schedule_time", 0);
            long lastPostedAt = SharedPref.getLong(context, "loki_zc_pref", "n_last_post_timestamp", 0);
            data.putLong("schedule_time_l", lastScheduled);
            if (lastScheduled <= 0 || lastPostedAt <= 0) {
                scheduledTime = 0;
            } else {
                long now = System.currentTimeMillis();
                long elapsed = now - lastPostedAt;
                // Resume the remaining part of the last scheduled delay
                if (elapsed > 0 && elapsed < lastScheduled) {
                    long delay = lastScheduled - elapsed;
                    if (delay <= 43200000L) {
                        scheduledTime = delay >= 1000L ? delay : 1000L;
                    }
                } else {
                    scheduledTime = 1000L;
                }
            }
        }


        boolean allowPost;

        // Entering IDLE and reading initPending together means an enqueue arriving later runs
        // directly, while one that came earlier is replayed below.
        synchronized (this) {
            state = State.IDLE;
            allowPost = initPending;
        }
        Map<String, String> extra = new HashMap<>();
        extra.put("WorkState", state + "");
        extra.put("AllowDirectCall", allowPost + "");

        data.putString("text_s", extra.toString());
        data.putString("name_s", "eInit");

        StatsLogger.Events.log(data);

        // A job requested during init runs now with a zero schedule time and external source data.
        if (allowPost) {
            Data inputData = new Data.Builder()
                    .putLong("schedule_time_l", 0)
                    .putString("from_source_s", "from_external")
                    .build();
            enqueue("from_init", inputData);
        } else
            scheduleJob(false, scheduledTime, "from_init");
    }

    @NonNull
    private String getStoredTag() {
        String currentTag;
        if (Sdk.isSdkReady()) {
            currentTag = "";
        } else {
            currentTag = "";
        }
        return currentTag;
    }

    /**
     * Takes the interval list from the config tag when that tag is new and parses, resetting the
     * persisted index to 0. Otherwise it uses the stored tag, or the defaults if that does not
     * parse. It returns the entry at the persisted index in milliseconds and advances the index.
     * E.g. for {60, 600, 3600}, successive calls give 60,000, 600,000 and 3,600,000 ms, then
     * 3,600,000 ms repeatedly once the index reaches 3.
     */
    private long computeNextInterval() {
        Context context = Sdk.getContext();

        String cfgInterval = "";
        Bundle bundle = new Bundle();

        String tag = Sdk.getStringConfig("", "");
        String currentTag = SharedPref.getString(Sdk.getContext(), "loki_zc_pref", "n_inv_sta_tag", getStoredTag());

        boolean tagChanged = false;
        if (!TextUtils.isEmpty(tag) && !tag.equals(currentTag) && parseIntervals(tag) != null) {
            tagChanged = true;
        } else {
            tag = currentTag;
        }

        if (tagChanged) {
            SharedPref.putInt(context, "loki_zc_pref", "n_time_index", 0);
            // The new tag is only put in the bundle; it is written together with the index and
            // timestamps at the end.
            bundle.putString("n_inv_sta_tag", tag);
        }

        cfgInterval = tag;

        long[] intervals;
        intervals = parseIntervals(cfgInterval);
        if (intervals == null || intervals.length <= 0) {
            intervals = defaultIntervals();
        }

        // Walk through the intervals and stay on the last one once the end is reached
        int index = SharedPref.getInt(context, "loki_zc_pref", "n_time_index", 0);
        long scheduledTime = 0L;
        boolean updateIndex = false;
        // A negative stored index uses the first entry but stores 0, so the next call returns the
        // first entry again.
        if (index < 0) {
            scheduledTime = intervals[0] * 1000;
            updateIndex = true;
            index = 0;
        } else if (index < intervals.length) {
            scheduledTime = intervals[index] * 1000;
            index++;
            updateIndex = true;
        } else if (index <= intervals.length) {
            if (index == intervals.length) {
                index = intervals.length - 1;
                scheduledTime = intervals[index] * 1000;
            }
        } else {
            // An index past the end uses the last entry and stores the list length, which lands in
            // the repeat branch on the next call.
            index = intervals.length - 1;
            scheduledTime = intervals[index] * 1000;
            index++;
            updateIndex = true;
        }

        if (updateIndex) {
            bundle.putInt("n_time_index", index);
        }

        // The clamped value is also what gets stored as the last schedule time.
        if (scheduledTime > 43200000L) {
            scheduledTime = 43200000;
        } else if (scheduledTime < 1000L) {
            scheduledTime = 1000;
        }

        // These two values let initialize resume the remaining delay after a restart.
        bundle.putLong("n_last_post_timestamp", System.currentTimeMillis());
        bundle.putLong("n_last_schedule_time", scheduledTime);
        SharedPref.putAll(context, "loki_zc_pref", bundle);

        return scheduledTime;
    }


    /**
     * Does nothing unless Sdk.isUpdateEnabled returns true. A non-positive time means compute one
     * now, from the retry delays when fromRetry is true. The chosen time is logged and passed to
     * UserTagScheduler along with the source.
     */
    private void scheduleJob(boolean fromRetry, long scheduledTime, String source) {
        boolean enabled = Sdk.isUpdateEnabled();

        if (!enabled)
            return;

        if (scheduledTime <= 0) {
            long interval = computeDelay(fromRetry);

            scheduledTime = interval;
        }

        Bundle data = new Bundle();
        data.putString("name_s", "eSetJob");
        data.putLong("schedule_time_l", scheduledTime);
        data.putString("from_source_s", source);

        StatsLogger.Events.log(data);

        Data inputData = new Data.Builder()
                .putLong("schedule_time_l", scheduledTime)
                .putString("from_source_s", source)
                .build();
        UserTagScheduler.schedule(inputData, scheduledTime);
    }

    /**
     * A negative delta, with the install time after now, counts as outside the first hour.
     */
    private boolean isWithinFirstHour() {
        long installTime = Sdk.getInstallTime();
        long now = System.currentTimeMillis();
        long delta = now - installTime;
        return delta >= 0 && delta <= 60L * 60 * 1000;
    }

    public TagConfig getConfig() {
        return config;
    }

    public void setExecutor(ExecutorService executor) {
        // Null or shut-down executors are ignored, so the current executor stays in use.
        if (executor == null || executor.isShutdown()) {
            return;
        }

        this.executor = executor;
    }

    /**
     * External requests in the first hour after install restart the interval list from its first
     * entry. Requests that arrive before initialization only set initPending, and requests that
     * arrive while a job runs are dropped.
     */
    public void enqueue(final String source, @Nullable Data inputData) {
        if (!TextUtils.isEmpty(source) && source.equals("from_external")) {
            if (isWithinFirstHour()) {
                Context context = Sdk.getContext();
                SharedPref.putInt(context, "loki_zc_pref", "n_time_index", 0);
            }
        }
        synchronized (this) {
            if (State.INVALID == state || State.INIT_ING == state) {
                initPending = true;
                return;
            }

            if (State.RUNNING == state) {
                return;
            }

            state = State.RUNNING;
        }

        // On completion, success schedules the next regular interval with source from_retry_job,
        // and failure schedules a retry delay with the original source.
        Task.call(new UserTagJob(inputData), executor).continueWithTask(new Continuation<Boolean, Task<Object>>() {
            @Override
            public Task<Object> then(Task<Boolean> task) throws Exception {
                state = State.IDLE;
                boolean success = task.getResult();
                scheduleJob(!success, 0, success? "from_retry_job" : source);
                return null;
            }
        }, executor);
    }

    public void init(TagConfig config) {
        synchronized (this) {
            // Only the first call proceeds; config is stored after leaving the lock and before
            // initialize runs on the executor.
            if (State.INVALID != state) {
                return;
            }

            state = State.INIT_ING;
        }

        this.config = config;

        Task.call(new Callable<Object>() {
            @Override
            public Object call() {
                initialize();
                return null;
            }
        }, executor);
    }

    private enum State {
        INVALID,
        INIT_ING,
        IDLE,
        RUNNING;
    }
}

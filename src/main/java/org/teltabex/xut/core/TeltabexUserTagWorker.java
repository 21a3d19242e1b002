/*
 * Both entry points end in DelayedTask.run. It logs a stats event naming the runner and the
 * input's from_source_s, then hands that source and the full input data to UserTagManager's queue.
 * doWork runs it under the name eWorker and reports success regardless of the queue's outcome.
 */
package org.teltabex.xut.core;

import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.work.Data;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import org.usertag.sdk.stats.StatsLogger;

/**
 * Runs the user-tag job when its scheduled delay is over: from WorkManager for long delays, from
 * UserTagScheduler's handler (DelayedTask) for short ones.
 */
public class TeltabexUserTagWorker extends Worker {

    public TeltabexUserTagWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork() {
        new DelayedTask("eWorker", getInputData()).run();
        return Result.success();
    }

    static class DelayedTask implements Runnable {
        private final String name;
        private final Data inputData;

        /**
         * The caller chooses the name, and it goes into the stats event as name_s.
         */
        DelayedTask(String name, Data inputData) {
            this.name = name;
            this.inputData = inputData;
        }

        @Override
        public void run() {
            // A missing source reads as null and is logged and enqueued as null.
            String source = inputData.getString("from_source_s");
            Bundle data = new Bundle();
            data.putString("name_s", name);
            data.putString("from_source_s", source);
            StatsLogger.Events.log(data);
            UserTagManager.getInstance().enqueue(source, inputData);
        }
    }
}

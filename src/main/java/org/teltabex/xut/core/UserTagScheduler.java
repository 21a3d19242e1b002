/*
 * Arms the next refresh, either as a delayed handler post on the shared worker thread or as unique
 * one-time WorkManager work, depending on the delay. Each call replaces what is pending on the
 * path it uses. WorkManager failures are logged to StatsLogger instead of being thrown.
 */
package org.teltabex.xut.core;

import android.os.Bundle;
import android.os.Handler;

import androidx.work.BackoffPolicy;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import java.util.concurrent.TimeUnit;

import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.thread.WorkerThread;
import org.usertag.sdk.stats.StatsLogger;

public class UserTagScheduler {
    /**
     * Bound to WorkerThread's looper, so delayed tasks run on that thread rather than the
     * caller's.
     */
    private static Handler handler = new Handler(WorkerThread.getInstance().getLooper());

    public static void schedule(Data inputData, final long interval) {
        // Delays below WorkManager's 15 minute minimum run on a handler instead
        if (interval < 15 * 60 * 1000L) {
            // Clearing all callbacks first leaves a single delayed run queued on this handler.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new TeltabexUserTagWorker.DelayedTask("eHandler", inputData), interval);
        } else {
            Constraints myConstraints = new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                    .setRequiresBatteryNotLow(false).setRequiresCharging(false)
                    .setRequiresStorageNotLow(false).build();
            try {
                WorkManager manager = WorkManager.getInstance(Sdk.getContext());
                // Cancelling first lets the KEEP policy enqueue the new request instead of keeping
                // the pending one.
                manager.cancelUniqueWork("uTag.uTagJob");

                OneTimeWorkRequest workRequest = new OneTimeWorkRequest.Builder(TeltabexUserTagWorker.class)
                        .setInputData(inputData).setConstraints(myConstraints).setInitialDelay(interval, TimeUnit.MILLISECONDS)
                        .setBackoffCriteria(BackoffPolicy.LINEAR, 10, TimeUnit.SECONDS)
                        .build();
                manager.enqueueUniqueWork("uTag.uTagJob", ExistingWorkPolicy.KEEP,
                        workRequest);
            }catch (Exception e){
                Bundle basicInfo = new Bundle();
                basicInfo.putString("name_s", "eWorkmanagerError");
                basicInfo.putString("text_s", e.getMessage());

                StatsLogger.log(84037493, basicInfo, true);
            }
        }
    }
}

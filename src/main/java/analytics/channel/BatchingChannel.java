package analytics.channel;

import analytics.core.AnalyticsCore;
import analytics.core.AnalyticsExecutors;
import analytics.net.LogUploadParser;
import analytics.net.LogUploadRequest;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import logs.model.entity.LogEntry;

import org.zenlatec.analytics.internal.EventRecorder;
import org.zenlatec.analytics.internal.LogFilter;
import org.zenlatec.analytics.internal.RequestOptions;
import org.zenlatec.analytics.storage.LogStore;
import org.zenlatec.analytics.support.UploadStats;
import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.net.NetworkUtils;
import org.galsatia.RequestExecutor;
import org.galsatia.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Collects logs on a per-channel handler thread and merges them with stored logs into batches of
 * 100. Batches are uploaded on a shared executor, and logs from failed batches go back to storage.
 */
abstract public class BatchingChannel extends SdkChannel{

    private final List<LogEntry> pendingLogs = Collections.synchronizedList(new ArrayList<>());

    private final List<List<LogEntry>> batches = Collections.synchronizedList(new ArrayList<>());

    /**
     * Logs from failed uploads, saved to LogStore 200 ms after the failure.
     */
    private final List<LogEntry> retryLogs = Collections.synchronizedList(new ArrayList<>());

    /**
     * Set from the start of an upload until its callback runs. While set, new logs and triggers do
     * not start another send.
     */
    private final AtomicBoolean uploading = new AtomicBoolean(false);

    private Handler handler;

    protected BatchingChannel() {
        // Runs before subclass fields are initialized, so getChannelName must not depend on them.
        HandlerThread handlerThread = new HandlerThread(getChannelName());
        handlerThread.start();
        initHandler(handlerThread.getLooper());
    }

    /**
     * Returns the SDK name sent with the uploaded logs.
     */
    abstract public String getSdkName();

    /**
     * Initializes the handler with the looper of the provided thread.
     */
    private void initHandler(Looper looper) {
        handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                // Codes: 1 new log, 3 split and upload, 2 save pending logs, 10 save retry logs,
                // 11 external trigger.
                switch (msg.what) {
                    case 1:
                        handleLogMessage(msg);
                        break;
                    case 3:
                        splitIntoBatches();
                        break;
                    case 2:
                        clearPendingLogs();
                        break;
                    case 10:
                        clearRetryLogs();
                        break;
                    case 11:
                        handleTriggerMessage(msg);
                        break;
                }
            }
        };
    }

    /**
     * Handles the message that contains the log entry.
     */
    private void handleLogMessage(Message msg) {
        LogEntry log = (LogEntry) msg.getData().getSerializable("b_simplify_data");
        if (log != null) {
            // Drops the oldest entry once the size passes 800, so the list holds at most 801
            // entries.
            if (pendingLogs.size() > 800) {
                pendingLogs.remove(0);
            }
            pendingLogs.add(log);
        }
        if (!LogFilter.shouldSkip("simplify log")&&
            AnalyticsCore.getInstance() != null &&
            !uploading.get()) {
            // While offline, logs are saved to storage after 1 s instead of being sent.
            if(NetworkUtils.isNetworkAvailable(Sdk.getContext())) {
                scheduleBatchSend("dot");
            } else {
                scheduleClearPending();
            }
        }
    }

    /**
     * Handles the message that triggers the sending of logs.
     */
    private void handleTriggerMessage(Message msg) {
        if (!uploading.get()) {
            if(NetworkUtils.isNetworkAvailable(Sdk.getContext())) {
                String trigger = msg.getData().getString("b_simplify_trigger");
                if (trigger != null) {
                    scheduleBatchSend(trigger);
                }
            } else {
                scheduleClearPending();
            }
        }
    }

    /**
     * Schedules the sending of batches.
     */
    private void scheduleBatchSend(String trigger) {
        // Restarting the 500 ms delay folds a burst of logs into a single split.
        handler.removeMessages(3);
        Message msg = handler.obtainMessage();
        msg.what = 3;
        handler.sendMessageDelayed(msg, 500);
    }

    /**
     * Schedules the clearing of pending logs.
     */
    private void scheduleClearPending() {
        Message msg = handler.obtainMessage();
        msg.what = 2;
        // msg is not queued yet, so this removes only earlier pending saves.
        handler.removeMessages(2);
        handler.sendMessageDelayed(msg, 1000);
    }

    /**
     * Schedules the clearing of retry logs.
     */
    private void scheduleClearRetry() {
        Message msg = handler.obtainMessage();
        msg.what = 10;
        handler.removeMessages(10);
        handler.sendMessageDelayed(msg, 200);
    }

    /**
     * Queues one log for this channel's next upload.
     */
    public final void log(LogEntry log) {
        Message msg = handler.obtainMessage();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putSerializable("b_simplify_data", log);
        msg.setData(data);
        handler.sendMessage(msg);
    }

    /**
     * Schedules a message to trigger sending with a specific trigger type and delay.
     */
    public void scheduleTriggerMessage(String trigger, long delay) {
        Message msg = handler.obtainMessage();
        msg.what = 11;
        // Replaces any pending trigger, so only the latest trigger and delay apply.
        handler.removeMessages(11);
        Bundle data = new Bundle();
        data.putString("b_simplify_trigger", trigger);
        msg.setData(data);
        handler.sendMessageDelayed(msg, delay);
    }

    /**
     * Splits collected logs into batches and uploads them.
     */
    private void splitIntoBatches() {
        List<LogEntry> logs = new ArrayList<>();
        logs.addAll(pendingLogs);
        logs.addAll(LogStore.load(getStorageKey()));
        // Example: 250 logs give ceil(2.5) = 3 batches of 100, 100 and 50. With 0 logs there are
        // no batches.
        int batchCount = (int) Math.ceil(logs.size() * 1.0 / 100);

        for (int i = 0; i < batchCount; i++) {
            // The last batch takes whatever remains after the full batches of 100.
            if(i + 1 == batchCount) {
                List<LogEntry> batch = new ArrayList<>();
                int start = i * 100;
                int total = logs.size();
                for (int j = start; j < total; j++) {
                    batch.add(logs.get(j));
                }
                batches.add(batch);
            } else {
                List<LogEntry> batch = new ArrayList<>();
                int start = i * 100;
                int end = (i+1) * 100;
                for (int j = start; j < end; j++) {
                    batch.add(logs.get(j));
                }
                batches.add(batch);
            }
        }
        logs.clear();
        pendingLogs.clear();
        if(batches != null && batches.size() > 0) {
            uploadBatches(batches, AnalyticsCore.getInstance().getUploadOptions(), getChannelId());
        }
    }

    /**
     * Uploads provided batches of logs.
     */
    public void uploadBatches(final List<List<LogEntry>> batchList, final RequestOptions options, final int channelId) {
        if (uploading.get()) {
            EventRecorder.recordCode(33);
            return;
        }
        uploading.set(true);
        AnalyticsExecutors.EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Sending starts at the last batch and walks down to index 0.
                // Batches appended while this upload runs stay for the next one.
                final int count = batchList.size();
                sendBatchWithFallback(batchList, count - 1, options, channelId, new BatchCallback() {
                    @Override
                    public void onBatchResult(int resultCode, int index) {
                        if(resultCode == 0) {
                            batchList.subList(0, count).clear();
                            uploading.set(false);
                        } else {
                            // Batches at index and below were never sent successfully, while
                            // higher ones were. Example: with 3 batches, if batch 1 fails, batches
                            // 0 and 1 are retried.
                            for (int i = 0; i <= index; i++) {
                                retryLogs.addAll(batchList.get(i));
                            }
                            batchList.subList(0, count).clear();
                            uploading.set(false);
                            scheduleClearRetry();
                        }
                    }
                });
            }
        });

    }

    /**
     * Sends batches from the given index down to the first one and stops at the first failure.
     */
    private void sendBatchWithFallback(List<List<LogEntry>> batchList, int index, final RequestOptions options, int channelId,
                                       BatchCallback callback) {
        final List<LogEntry> batch = batchList.get(index);
        if(batch != null && batch.size() > 0) {
            Context context = Sdk.getContext();
            LogUploadRequest request = new LogUploadRequest(batch, getSdkName(), "", 1, options);
            LogUploadParser parser = new LogUploadParser();
            RequestExecutor<?> executor = new RequestExecutor<>(context, request, parser, false, null, "alex");
            Result result = executor.execute();
            // Only code 0 counts as success.
            boolean status = result.code == 0;
            // Recorded for every attempt, whether it succeeded or failed.
            UploadStats.record(result.code, request.getUploadInfo());
            if (!status) {
                Bundle bundle = new Bundle();
                bundle.putInt("result_code_l", result.code);
                EventRecorder.recordStatus(4, bundle);
                callback.onBatchResult(result.code, index);
            } else {
                if(index > 0) {
                    sendBatchWithFallback(batchList, index - 1, options, channelId, callback);
                } else {
                    callback.onBatchResult(result.code, index);
                }
            }
        } else {
            callback.onBatchResult(0, index);
        }
    }

    /**
     * Clears pending logs if necessary conditions are met.
     */
    private void clearPendingLogs() {
        // Logs stay in memory unless save returns true.
        boolean full = LogStore.save(pendingLogs, getStorageKey());
        if (full) {
            pendingLogs.clear();
        }
    }
    /**
     * Clears retry logs if necessary conditions are met.
     */
    private void clearRetryLogs() {
        boolean full = LogStore.save(retryLogs, getStorageKey());
        if (full) {
            retryLogs.clear();
        }
    }

    public interface BatchCallback {
        void onBatchResult(int resultCode, int index);
    }
}

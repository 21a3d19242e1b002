/*
 * Buffers analytics event logs in memory on a dedicated handler thread and moves them either into
 * a file cache or to the upload service. Public methods post messages, and the handler built in
 * createHandler processes them one at a time, dispatching on the message's what code. An upload
 * merges memory and file-cached events into batches of 100 and sends them on a shared upload
 * executor; the uploading flag makes startUpload refuse a second upload while one is in flight.
 * Events from failed batches are collected and written back to the file cache. A self-rescheduling
 * heartbeat adds online time to SessionStore.
 */
package analytics.channel;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import analytics.core.AnalyticsCore;
import analytics.core.AnalyticsExecutors;
import analytics.upload.EventResponseParser;
import analytics.upload.EventUploadData;
import analytics.upload.EventUploadRequest;
import logging.event.model.EventLog;

import org.teltabex.xut.KeywordStore;
import org.zenlatec.analytics.internal.EventFilter;
import org.zenlatec.analytics.internal.EventLoader;
import org.zenlatec.analytics.internal.EventRecorder;
import org.zenlatec.analytics.internal.SessionTracker;
import org.zenlatec.analytics.internal.SessionWatcher;
import org.zenlatec.analytics.model.FlushType;
import org.zenlatec.analytics.support.ClientInfo;
import org.zenlatec.analytics.support.EventFileCache;
import org.zenlatec.analytics.support.HeartbeatStage;
import org.zenlatec.analytics.support.SessionStore;
import org.zenlatec.analytics.support.UploadStats;
import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.net.NetworkUtils;
import org.galsatia.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * getChannelName names the handler thread, and getStorageKey selects the file-cache slot used for
 * saving and loading events.
 */
public abstract class EventReporter extends SdkChannel {

    // 当前事件发送队列
    final private List<EventLog> pendingEvents = Collections.synchronizedList(new ArrayList<EventLog>());

    //待上报数据的批次
    final private List<List<EventLog>> pendingBatches = Collections.synchronizedList(new ArrayList<List<EventLog>>());
    //上报失败的事件
    final private List<EventLog> failedEvents = Collections.synchronizedList(new ArrayList<EventLog>());
    /**
     * Set by startUpload and cleared only by its upload callback; while it is true, new events and
     * triggers schedule neither an upload nor a save.
     */
    private AtomicBoolean uploading = new AtomicBoolean(false);
    /**
     * Static, so it is shared by every reporter instance; scheduleHeartbeat stamps it and
     * sendHeartbeat measures the gap from it.
     */
    private static long lastActiveTime = 0;
    private Handler handler;

    /**
     * Starts the thread before its looper is read, so getLooper returns a live looper;
     * SessionTracker runs on the same looper, which orders its work with this handler's messages.
     */
    protected EventReporter() {
        HandlerThread handlerThread = new HandlerThread(getChannelName());
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        createHandler(looper);
        SessionTracker.init(Sdk.getContext(), looper);
    }

    private void handleKeyEvent(Bundle data) {
        SessionTracker.onKeyEvent(data.getString("b_k_e_n"));
    }

    private void scheduleFlushDelayed(String trigger) {
        // Dropping any pending upload first keeps at most one queued; calls 300 ms apart keep
        // pushing the upload 500 ms past the latest call.
        handler.removeMessages(3);
        Message message = handler.obtainMessage();
        message.what = 3;
        handler.sendMessageDelayed(message, 500);
    }

    private void handleTriggerFlush(Message msg) {
        // While an upload is running, the trigger is dropped and the events stay where they are
        // until the next trigger or event.
        if (!uploading.get()) {
            //此时有网络则触发上报，否则写入文件缓存
            boolean networkConnective = NetworkUtils.isNetworkAvailable(Sdk.getContext());
            if (networkConnective) {
                scheduleFlushDelayed(msg.getData().getString("b_event_trigger"));
            } else {
                scheduleFlush();
            }
        }
    }

    private void createHandler(Looper looper) {
        this.handler = new Handler(looper) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        handleEventMessage(msg);
                        break;
                    case 3: {
                        // When uploads are disabled the message is discarded; events stay in
                        // memory or in the file cache.
                        if (!AnalyticsCore.getInstance().isUploadEnabled()) {
                            return;
                        }
                        // Message.getData lazily creates an empty Bundle, so uploadBatches always
                        // receives a non-null bundle here.
                        uploadBatches(msg.getData());
                    }
                    break;
                    case 2:
                        persistPendingEvents();
                        break;
                    case 5:
                        checkSessionExpiry();
                        break;
                    case 12:
                        handleKeyEvent(msg.getData());
                        break;
                    case 11:
                        handleTriggerFlush(msg);
                        break;
                    case 10:
                        flushFailedEvents();
                        break;
                    case 15:
                        sendHeartbeat();
                        break;
                }
            }
        };
    }

    private void sendHeartbeat() {
        long duration = System.currentTimeMillis() - lastActiveTime;
        // Gaps of 30 minutes or more, or negative gaps, add nothing. For example, if the previous
        // stamp was 15 s earlier, 15000 ms is added to the stored total and reported along with
        // it.
        if (duration > 0 && duration < 30 * 60 * 1000) {
            long currOnline = SessionStore.getOnlineDuration() + duration;
            SessionStore.setOnlineDuration(currOnline);
            Bundle bundle = new Bundle();
            bundle.putString("action_s", "alive");
            bundle.putString("name_s", "heartbeat");
            if (Sdk.isSdkReady()) {
                bundle.putInt("origin_type_l", KeywordStore.getSwitch());
            }
            bundle.putLong("duration_l", duration);
            bundle.putLong("total_duration_l", currOnline);
            EventRecorder.getInstance().record(67301493, bundle);
        }
        // Rescheduling stamps lastActiveTime again, so each heartbeat measures only the interval
        // since the previous one.
        scheduleHeartbeat();
    }

    private void flushFailedEvents() {
        // Under the list's own lock, so events the upload thread adds meanwhile are not cleared
        // unsaved.
        synchronized (failedEvents) {
            boolean success = EventFileCache.saveEvents(failedEvents, getStorageKey());
            // The list is cleared only after a successful save; on failure the events wait for the
            // next failed upload to schedule another retry.
            if (success) {
                failedEvents.clear();
            }
        }
    }

    private void scheduleRetryFailed() {
        Message message = handler.obtainMessage();
        message.what = 10;
        // Removing earlier retries means one save covers every failure reported within 200 ms.
        handler.removeMessages(10);
        handler.sendMessageDelayed(message, 200);
    }

    private void scheduleFlush() {
        Message message = handler.obtainMessage();
        message.what = 2;
        // Coalesces saves: several calls within one second produce a single write, one second
        // after the last call.
        handler.removeMessages(2);
        handler.sendMessageDelayed(message, 1000);
    }

    private void checkSessionExpiry() {
        SessionWatcher.checkExpiry();
    }

    private void handleEventMessage(Message msg) {
        EventLog event = (EventLog) msg.getData().getSerializable("b_event_log");
        int flush_type = msg.getData().getInt("b_flush_type");

        if (event != null) {
            // Caps the buffer at 1000 by dropping the oldest event; the filter below is checked
            // only after buffering, so events are still kept while logging is disabled.
            if (pendingEvents.size() >= 1000) {
                pendingEvents.remove(0);
            }
            pendingEvents.add(event);
        }

        if (EventFilter.isDisabled("event log")) {
            return;
        }

        if (AnalyticsCore.getInstance() == null) {
            return;
        }

        //按类型处理上报数据
        if (flush_type == FlushType.AUTO.ordinal()) {
            // AUTO events upload 500 ms later when the network is up, or are saved to the file
            // cache after one second when it is down.
            if (!uploading.get()) {
                boolean networkConnective = NetworkUtils.isNetworkAvailable(Sdk.getContext());
                if (networkConnective) {
                    scheduleFlushDelayed("dot");
                } else {
                    scheduleFlush();
                }
            }
        } else {
            // Any other flush type only saves the buffer to file; those events are sent by a later
            // upload, which reloads the cache.
            if (!uploading.get()) {
                scheduleFlush();
            }
        }
    }

    private void persistPendingEvents() {
        boolean success = EventFileCache.saveEvents(pendingEvents, getStorageKey());
        if (success) {
            pendingEvents.clear();
        }
    }

    public void scheduleSessionCheck() {
        handler.removeMessages(5);
        Message message = handler.obtainMessage();
        message.what = 5;
        handler.sendMessageDelayed(message, 1000 * 60 * 5);
    }

    public void cancelSessionCheck() {
        handler.removeMessages(5);
    }

    /**
     * Memory and file-cache events are merged, cut into batches of 100 and appended to
     * pendingBatches. That same list object is handed to startUpload, whose callback removes the batches it sent.
     */
    private void uploadBatches(final Bundle bundle) {
        if (bundle != null) {
            //合并内存与文件中的事件
            List<EventLog> mergeCache = new ArrayList<>();
            mergeCache.addAll(pendingEvents);
            mergeCache.addAll(EventFileCache.loadEvents(getStorageKey()));

            //按每批100条拆分上报批次
            int length = Double.valueOf(Math.ceil(mergeCache.size() * 1.0 / 100.0)).intValue();
            for (int i = 0; i < length; i++) {
                // Only the last batch reads to the end of the merged list, so it can hold fewer
                // than 100 events but never zero.
                if (i + 1 == length) {
                    List<EventLog> data = new ArrayList<>();
                    for (int index = i * 100; index < mergeCache.size(); index++) {
                        data.add(mergeCache.get(index));
                    }
                    pendingBatches.add(data);
                } else {
                    List<EventLog> data = new ArrayList<>();
                    for (int index = i * 100; index < (i + 1) * 100; index++) {
                        data.add(mergeCache.get(index));
                    }
                    pendingBatches.add(data);
                }
            }

            //清空内存report数据
            mergeCache.clear();
            // The buffer is cleared even when startUpload refuses; the events survive in
            // pendingBatches and are sent with the next upload.
            pendingEvents.clear();

            if (pendingBatches != null && pendingBatches.size() > 0) {
                startUpload(pendingBatches, AnalyticsCore.getInstance().getLoader(), getFlushType());
            }
        }
    }

    private void uploadBatchWithRetry(final List<List<EventLog>> batches, final int index, final EventLoader loaderImpl, final int flushType, final ResultCallback callback) {
        // Walks from the given index down to 0; an empty batch reports success at its own index
        // and ends the walk.
        List<EventLog> data = batches.get(index);
        if (data == null || data.size() <= 0) {
            callback.onResult(0, index);
            return;
        }

        EventUploadData loaderData = new EventUploadData(data, null, ClientInfo.get(Sdk.getContext()), 0);
        Context context = Sdk.getContext();
        EventUploadRequest request = new EventUploadRequest(context, loaderImpl, loaderData, flushType);
        EventResponseParser converter = new EventResponseParser(context, loaderData);
        Result result = new org.galsatia.RequestExecutor<>(context, request, converter, false, null, "alex").execute();

        // A Result code of 0 is success; every attempt is counted in UploadStats, whatever its
        // outcome.
        boolean success = (result.code == 0);
        UploadStats.record(result.code, request.getRequestTag());
        if (!success) {
            Bundle bundle = new Bundle();
            bundle.putInt("result_code_l", result.code);
            EventRecorder.recordStatus(5, bundle);
            // The walk stops at the first failure, and the index tells the callback which batches
            // were not sent.
            callback.onResult(result.code, index);
        } else {
            if (index > 0) {
                // Recurses toward index 0, so the call depth equals the number of batches.
                uploadBatchWithRetry(batches, index - 1, loaderImpl, flushType, callback);
            } else {
                callback.onResult(result.code, index);
            }
        }
    }

    /**
     * The value is passed into each EventUploadRequest and also decides, in handleEventMessage,
     * whether a new event triggers an upload.
     */
    protected int getFlushType() {
        return FlushType.AUTO.ordinal();
    }

    public interface ResultCallback {
        void onResult(int result, int index);
    }

    /**
     * Runs the runnable on the reporter's handler thread, in order with the queued messages.
     */
    public boolean postToHandler(Runnable r) {
        return handler.post(r);
    }

    public final void checkSessionRestart() {
        long duration = System.currentTimeMillis() - SessionStore.getLastExitTime();
        //距上次退出超过30min或时间异常时，生成新的session
        if (duration > 1800000L || duration < 0) {
            SessionTracker.startNewSession();
        }
    }

    //新增trigger触发事件
    public void postTrigger(String trigger, long delayTime) {
        Message message = handler.obtainMessage();
        message.what = 11;
        // Only the latest trigger survives; an earlier one still waiting is replaced, together
        // with its delay.
        handler.removeMessages(11);
        Bundle bundle = new Bundle();
        bundle.putString("b_event_trigger", trigger);
        message.setData(bundle);
        handler.sendMessageDelayed(message, delayTime);
    }

    //发送心跳
    public void scheduleHeartbeat() {
        lastActiveTime = System.currentTimeMillis();
        //读取已经存储的在线时间
        long current = SessionStore.getOnlineDuration();
        //根据不同时间段,选择性进行上报.
        if (HeartbeatStage.isFirstStage(current)) {
            // Heartbeat intervals lengthen as the stored online time grows: 15 s, then 60 s, then
            // 5 min, then 20 min. Each is shorter than the 30-minute limit in sendHeartbeat.
            handler.sendMessageDelayed(handler.obtainMessage(15), 15 * 1000);
        } else if (HeartbeatStage.isSecondStage(current)) {
            handler.sendMessageDelayed(handler.obtainMessage(15), 60 * 1000);
        } else if (HeartbeatStage.isThirdStage(current)) {
            handler.sendMessageDelayed(handler.obtainMessage(15), 5 * 60 * 1000);
        } else {
            handler.sendMessageDelayed(handler.obtainMessage(15), 20 * 60 * 1000);
        }
    }

    //进行事件日志上报
    public final void logEvent(EventLog log, int type) {
        // Callable from any thread; the event is buffered and acted on later, on the handler
        // thread.
        Message message = handler.obtainMessage();
        message.what = 1;
        Bundle bundle = new Bundle();
        bundle.putSerializable("b_event_log", log);
        bundle.putInt("b_flush_type", type);
        message.setData(bundle);
        handler.sendMessage(message);
    }

    public void startUpload(final List<List<EventLog>> batches, final EventLoader loaderImpl, final int flushType) {
        // A refused call is recorded with code 32, and its batches stay in the list for later.
        if (uploading.get()) {
            EventRecorder.recordCode(32);
            return;
        }
        uploading.set(true);
        AnalyticsExecutors.UPLOAD_EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Batches appended while this upload runs stay for the next one.
                final int count = batches.size();
                // The walk starts from the last batch. On success, all count batches are removed
                // at once, because every one of them was sent.
                uploadBatchWithRetry(batches, count - 1, loaderImpl, flushType, new ResultCallback() {
                    @Override
                    public void onResult(int result, int index) {
                        if (result == 0) {
                            //上报成功,批量清除
                            batches.subList(0, count).clear();
                            uploading.set(false);
                        } else {
                            // Batches 0 to index are the failed batch plus the lower ones that
                            // were never tried. For example, with 3 batches, if batch 2 succeeds
                            // and batch 1 fails, batches 0 and 1 go to failedEvents.
                            for (int i = 0; i <= index; i++) {
                                failedEvents.addAll(batches.get(i));
                            }
                            batches.subList(0, count).clear();
                            uploading.set(false);
                            scheduleRetryFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * The id is read back in handleKeyEvent on the handler thread, so key events reach
     * SessionTracker in posting order.
     */
    public final void sendKeyEvent(String eventId) {
        Message message = handler.obtainMessage();
        Bundle bundle = new Bundle();
        bundle.putString("b_k_e_n", eventId);
        message.what = 12;
        message.setData(bundle);
        handler.sendMessage(message);
    }
}

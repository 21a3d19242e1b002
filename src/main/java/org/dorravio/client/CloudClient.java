/*
 * Static helpers that pass cloud-sync state between app components through broadcasts limited to
 * this package, and that read stored records. broadcastStatus and broadcastResult send one-off
 * intents. listenForResult asks CloudCore to broadcast its state, then waits for a single reply
 * and rebuilds a Result from its extras on a background thread. getConfigs wraps each stored
 * CloudRecord in a CloudRecordInfo view.
 */
package org.dorravio.client;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;

import bolts.Task;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.sync.CloudRecord;
import app.sync.RecordStore;

import org.dorravio.task.base.ThrottledTask.Request;
import org.galsatia.Result;

@Deprecated
public class CloudClient {
    public static final String EMPTY = "";

    public static void broadcastText(Context context, String text) {
        org.dorravio.client.base.CloudCore.broadcastTextIfEnabled(context, text);
    }

    @WorkerThread
    public static List<CloudRecordInfo> getConfigs(Context context) {

        // A raw list is used, and a null result from the store gives an empty list, never null, so
        // callers can iterate without a check.
        ArrayList arrayList = new ArrayList();
        List<CloudRecord> list = RecordStore.loadRecords();
        if (list != null) {
            for (CloudRecord cloudRecord : list) {
                arrayList.add(new CloudRecordInfo(cloudRecord));
            }
        }
        return arrayList;
    }

    public static void listenForResult(final Context context, final ResultCallback callback) {
        // Triggers the state broadcast from CloudCore; the receiver registered below picks up the
        // reply.
        org.dorravio.client.base.CloudCore.sendEnabledBroadcast(context);
        context.registerReceiver(new BroadcastReceiver() {

            @Override // android.content.BroadcastReceiver
            public void onReceive(final Context context, final Intent intent) {
                // Unregistering on the first delivery means each listenForResult call invokes its
                // callback at most once and leaves no receiver registered.
                context.unregisterReceiver(this);
                // The callback runs on a bolts background thread, not the main thread, so a caller
                // that touches UI must switch threads itself.
                Task.callInBackground(new Callable<Void>() {

                    @Override // java.util.concurrent.Callable
                    public Void call() throws Exception {
                        // Missing extras fall back to -1 for both numbers and false for the flag.
                        int code = intent.getIntExtra("", -1);
                        int status = intent.getIntExtra("", -1);
                        boolean valid = intent.getBooleanExtra("", false);
                        Result result = new Result<Integer>(Integer.valueOf(code), Integer.valueOf(status));
                        result.data = valid;
                        callback.onResult(result);
                        return null;
                    }
                });
            }
        }, new IntentFilter(""));
    }

    public static void broadcastStatus(Context context, @NonNull Result<Integer> result) {
        Intent intent = new Intent("");
        intent.putExtra("", result.code);
        intent.putExtra("", result.status);
        // The flag is true only for a non-null, non-negative data value: 0 or 5 gives true, while
        // -1 or null gives false.
        boolean valid = false;
        Integer num = result.data;
        if (!(num == null || num.intValue() < 0)) {
            valid = true;
        }
        intent.putExtra("", valid);
        // Setting the package keeps the broadcast inside this app.
        intent.setPackage(context.getPackageName());
        // Send failures are ignored, so the status is simply dropped.
        try {
            context.sendBroadcast(intent);
        } catch (Throwable e) {

        }
    }

    /**
     * request.trigger must be non-null, because name() is called before anything is sent and would
     * throw otherwise.
     */
    public static void broadcastResult(Context context, Request request, int code, boolean success, int errorCode, long duration) {
        Intent intent = new Intent("");
        intent.putExtra("extra_s", success);
        intent.putExtra("extra_m", request.trigger.name());
        intent.putExtra("extra_c", code);
        intent.putExtra("extra_e", errorCode);
        intent.putExtra("extra_d", duration);
        intent.setPackage(context.getPackageName());
        try {
            context.sendBroadcast(intent);
        } catch (Throwable e) {

        }
    }

    public interface ResultCallback {
        void onResult(Result result);
    }
}

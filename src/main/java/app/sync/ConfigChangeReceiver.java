/*
 * Turns incoming broadcasts into work. Config maps and keys become messages on the SyncHandler,
 * and tag and refresh broadcasts become USER_TAGS_UPDATED events on CloudCore. Some other matched
 * actions forward a SyncTrigger extra to CloudCore.dispatchEvent. Dispatch runs by action string
 * in a fixed order of checks, and each branch returns after its one action. Refresh broadcasts are
 * debounced through the shared delayScheduled flag and a 3000 ms bolts delay that ends in
 * RefreshContinuation.
 */
package app.sync;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;

import kotlin.jvm.internal.Intrinsics;

import org.teltabex.xrg.RefreshBroadcasts;
import org.teltabex.xut.TagBroadcasts;
import org.dorravio.client.base.CloudCore;

import bolts.Task;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

public final class ConfigChangeReceiver extends BroadcastReceiver {
    /**
     * Receives every queued message. The what codes used here are 2 and 3 with a HashMap, 4 with
     * no payload, and 5 with a key string.
     */
    private final SyncHandler syncHandler;
    /**
     * True from scheduling a refresh delay until that delay ends; while it is true, further
     * refresh broadcasts are dropped.
     */
    private final AtomicBoolean delayScheduled;

    public ConfigChangeReceiver(SyncHandler handler) {
        this.syncHandler = handler;
        this.delayScheduled = new AtomicBoolean(false);
    }

    @Override
    @SuppressLint("LongLogTag")
    public final void onReceive(Context context, Intent intent) {
        // A null intent carries no action or extras, so nothing is done.
        if (intent == null) {
            return;
        }
        // Reading the extras fails for payloads that cannot be deserialized.
        boolean success;
        try {
            Serializable extra = intent.getSerializableExtra("");
            success = true;
        } catch (Exception e) {
            success = false;
        }
        if (!success) {
            return;
        }
        String actionName = intent.getAction();
        if (Intrinsics.areEqual("", actionName)) {
            Serializable allEntries = intent.getSerializableExtra("");
            // Extras of any other type are ignored without sending a message.
            if (allEntries != null && allEntries instanceof HashMap) {
                HashMap map = (HashMap) allEntries;
                // The map travels as Message.obj under what code 2; the branch below does the same
                // under what code 3.
                Message message = syncHandler.obtainMessage(2, map);
                syncHandler.sendMessage(message);
            }
            return;
        } else if (Intrinsics.areEqual("", actionName)) {
            Serializable entries = intent.getSerializableExtra("");
            if (entries != null && entries instanceof HashMap) {
                HashMap map = (HashMap) entries;
                Message message = syncHandler.obtainMessage(3, map);
                syncHandler.sendMessage(message);
            }
            return;
        } else {
            // Actions that match this check or CloudCore's network action skip the nested chain
            // and fall through to the SyncTrigger forwarding at the end.
            if (!TextUtils.equals(actionName, "")) {
                if (!TextUtils.equals(CloudCore.getNetworkAction(), actionName)) {
                    if (!TextUtils.equals(actionName, "")) {
                        if (TextUtils.equals(actionName, "")) {
                            String key = intent.getStringExtra("");
                            if (key != null) {
                                Message message = syncHandler.obtainMessage(5, key);
                                // Dropping queued 5 messages first leaves only the newest key
                                // pending. The message just obtained is not yet queued, so it
                                // survives the removal.
                                syncHandler.removeMessages(5);
                                syncHandler.sendMessage(message);
                            }
                            return;
                        } else if (TextUtils.equals(actionName, TagBroadcasts.ACTION_TAGS_UPDATED)) {
                            CloudCore.postEvent(SyncTrigger.USER_TAGS_UPDATED);
                            return;
                        } else {
                            if (TextUtils.equals(actionName, RefreshBroadcasts.REFRESH_ACTION)) {
                                // Example: refresh broadcasts at 0 ms and 1000 ms give one event
                                // near 3000 ms, because the second sees the flag set and returns.
                                if (!delayScheduled.get()) {
                                    RefreshContinuation task = RefreshContinuation.INSTANCE;
                                    // Cleared when the delay ends, so a later refresh schedules again.
                                    Task.delay(3000).continueWith(t -> {
                                        delayScheduled.set(false);
                                        return null;
                                    }).continueWith(task, Task.BACKGROUND_EXECUTOR);
                                    delayScheduled.set(true);
                                }
                                return;
                            }
                            return;
                        }
                    } else {
                        // Removing pending 4 messages before sending coalesces a burst of these
                        // broadcasts into a single queued message.
                        syncHandler.removeMessages(4);
                        syncHandler.sendEmptyMessage(4);
                        return;
                    }
                }
            }
            // Forwards a SyncTrigger carried in the extras; any other or missing extra is ignored.
            Serializable trigger = intent.getSerializableExtra("");
            if (trigger != null && trigger instanceof SyncTrigger) {
                SyncTrigger syncTrigger = (SyncTrigger) trigger;
                CloudCore.dispatchEvent(syncTrigger);
            }
            return;
        }
    }
}

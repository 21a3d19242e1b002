/*
 * Takes each batch of native messages bound for the page: notifications go to one hook and call
 * results to the other, and each hook also gets the queue that sent the batch.
 */
package com.chaos.library;

import java.util.LinkedList;

/**
 * How queued native messages reach the page.
 */
public abstract class BridgeMode {
    public abstract void onNativeNotifyEngineMessageAvailable(NativeToEngineQueue queue, LinkedList<NotifyMessage> messages);

    public abstract void onNativeToEngineMessageAvailable(NativeToEngineQueue queue, LinkedList<ResultMessage> messages);
}

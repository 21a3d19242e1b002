/*
 * Wraps each native message in a one-element list and passes it straight to the bridge mode, with
 * results and notifications going to separate hooks; nothing is held between calls.
 */
package com.chaos.library;

import com.chaos.library.engine.ChaosEngine;

import java.util.LinkedList;

/**
 * Hands native messages for one page to its bridge mode as they come.
 */
public class NativeToEngineQueue {
    private final ChaosEngine engine;
    private final BridgeMode bridgeMode;

    public NativeToEngineQueue(ChaosEngine engine, BridgeMode bridgeMode) {
        this.engine = engine;
        this.bridgeMode = bridgeMode;
    }

    public ChaosEngine getEngine() {
        return engine;
    }

    /**
     * Delivery happens on the caller's thread, inside this call. The bridge mode receives this
     * queue so it can reach the engine through getEngine.
     */
    public void addResult(ResultMessage message) {
        LinkedList<ResultMessage> messages = new LinkedList<>();
        messages.add(message);
        bridgeMode.onNativeToEngineMessageAvailable(this, messages);
    }

    public void addNotify(NotifyMessage message) {
        LinkedList<NotifyMessage> messages = new LinkedList<>();
        messages.add(message);
        bridgeMode.onNativeNotifyEngineMessageAvailable(this, messages);
    }
}

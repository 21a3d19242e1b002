/*
 * Ties one page call's callback id to the page's queue, so every result sent for that call is
 * wrapped as a ResultMessage and handed on at once.
 */
package com.chaos.library;

/**
 * Answers one call of the page: each result goes to the page's callback with this id.
 */
public class CallbackContext {
    private final String callbackId;
    private final NativeToEngineQueue queue;

    public CallbackContext(String callbackId, NativeToEngineQueue queue) {
        this.callbackId = callbackId;
        this.queue = queue;
    }

    public void sendPluginResult(PluginResult result) {
        queue.addResult(new ResultMessage(callbackId, result));
    }
}

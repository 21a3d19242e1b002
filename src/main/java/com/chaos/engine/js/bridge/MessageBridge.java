/*
 * Turns batches of native-to-engine messages into one JavaScript string and runs it in the engine.
 * Each callback builds its script on the calling thread, using a builder that holds this object's
 * lock. It then posts a Runnable to the activity's UI thread, which loads the script as a
 * "javascript:" URL. Notify messages are encoded with encodeToJs and result messages with
 * encodeAsJsMessage, and both use the same nested try/finally layout.
 */
package com.chaos.engine.js.bridge;

import com.chaos.engine.js.JsEngine;
import com.chaos.library.BridgeMode;
import com.chaos.library.NativeToEngineQueue;
import com.chaos.library.NotifyMessage;
import com.chaos.library.ResultMessage;

import java.util.LinkedList;


public class MessageBridge extends BridgeMode {

    /**
     * Each message is wrapped as "try{...}finally{" and the next one runs in that finally, so an
     * exception thrown by one message does not stop the rest. Two messages A and B give
     * "try{A}finally{try{B}finally{}}".
     */
    private String buildNotifyScript(LinkedList<NotifyMessage> messages) {
        // Both builders lock this object, so building a notify script and a result script never
        // overlaps.
        synchronized (this) {
            StringBuilder builder = new StringBuilder();
            for (NotifyMessage message : messages) {
                builder.append("try{");
                message.encodeToJs(builder);
                builder.append("}finally{");
            }
            // One closing brace is added for each finally opened above, and an empty list gives an
            // empty script.
            for (int i = 0; i < messages.size(); i++) {
                builder.append("}");
            }
            return builder.toString();
        }
    }

    /**
     * Same nesting as buildNotifyScript, but each message is written with encodeAsJsMessage.
     */
    private String buildResultScript(LinkedList<ResultMessage> messages) {
        synchronized (this) {
            StringBuilder builder = new StringBuilder();
            for (ResultMessage message : messages) {
                builder.append("try{");
                message.encodeAsJsMessage(builder);
                builder.append("}finally{");
            }
            for (int i = 0; i < messages.size(); i++) {
                builder.append("}");
            }
            return builder.toString();
        }
    }

    @Override
    public void onNativeNotifyEngineMessageAvailable(final NativeToEngineQueue queue, LinkedList<NotifyMessage> messages) {
        final JsEngine engine = (JsEngine) queue.getEngine();
        // The script is finished before posting, so the Runnable only carries the final string.
        final String script = buildNotifyScript(messages);
        engine.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.loadUrl("javascript:" + script);
            }
        });
    }

    @Override
    public void onNativeToEngineMessageAvailable(final NativeToEngineQueue queue, LinkedList<ResultMessage> messages) {
        // Built on the caller's thread; only the load itself is posted to the UI thread.
        final String script = buildResultScript(messages);
        final JsEngine engine = (JsEngine) queue.getEngine();
        engine.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                engine.loadUrl("javascript:" + script);
            }
        });
    }
}

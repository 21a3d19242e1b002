/*
 * Pairs a callback id with a plugin result and renders both as one chaos.callbackFromNative call.
 */
package com.chaos.library;

import org.json.JSONObject;

/**
 * A plugin's answer to one call, written as the page script that hands it to the call's callback.
 */
public class ResultMessage {
    private final String callbackId;
    private final PluginResult result;

    public ResultMessage(String callbackId, PluginResult result) {
        this.callbackId = callbackId;
        this.result = result;
    }

    public void encodeAsJsMessage(StringBuilder builder) {
        // The status is written as a boolean that is true only for OK, and the id and message are
        // quoted, so id 7 with OK and message done gives
        // chaos.callbackFromNative("7",true,"done");.
        builder.append("chaos.callbackFromNative(").append(JSONObject.quote(callbackId)).append(',')
                .append(result.getStatus() == PluginResult.Status.OK).append(',')
                .append(JSONObject.quote(result.getMessage())).append(");");
    }
}

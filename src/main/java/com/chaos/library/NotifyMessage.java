/*
 * Keeps a notification's action and data and renders them as one chaos.onNativeNotify call in page
 * script.
 */
package com.chaos.library;

import org.json.JSONObject;

/**
 * A message native sends to the page on its own (an action and its data), written as page script.
 */
public class NotifyMessage {
    private final String action;
    private final JSONObject data;

    public NotifyMessage(String action, JSONObject data) {
        this.action = action;
        this.data = data;
    }

    /**
     * JSONObject.quote turns the action into an escaped string literal, and null data becomes an
     * empty object, so action x with no data gives chaos.onNativeNotify("x",{});.
     */
    public void encodeToJs(StringBuilder builder) {
        builder.append("chaos.onNativeNotify(").append(JSONObject.quote(action)).append(',')
                .append(data == null ? "{}" : data.toString()).append(");");
    }
}

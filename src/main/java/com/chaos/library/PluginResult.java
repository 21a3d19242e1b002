/*
 * An immutable answer from a plugin: an OK or ERROR status and a message text, which ResultMessage
 * turns into page script.
 */
package com.chaos.library;

public class PluginResult {
    public enum Status { OK, ERROR }

    private final Status status;
    private final String message;

    public PluginResult(Status status, String message) {
        this.status = status;
        this.message = message;
    }

    public Status getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}

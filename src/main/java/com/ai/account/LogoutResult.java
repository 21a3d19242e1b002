/*
 * An immutable value pairing a success flag with a message, with JSON, string, equality and hash
 * forms. toJson writes the keys "success" and "message", and an exception from JSONObject is
 * rethrown unchecked. equals compares both fields, treating a null message as equal only to null.
 */
package com.ai.account;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final /* data */ class LogoutResult {
    private final boolean success;
    private final String message;

    public LogoutResult(boolean success, String message) {
       this.success = success; this.message = message;
    }

    public final String toJson() {
        try {
            JSONObject jsonObj = new JSONObject();
            jsonObj.put("success", this.success);
            // JSONObject.put with a null value removes the key, so a null message is left out of
            // the JSON instead of written as null.
            jsonObj.put("message", this.message);
            return jsonObj.toString();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
    }

    public String toString() {
        return "LogoutInfo(success=" + this.success + ", message=" + this.message + ")";
    }

    public int hashCode() {
        // Example: success true with a null message gives 1 * 31 + 0 = 31, and false with a null
        // message gives 0.
        int successHash = this.success ? 1 : 0;
        int result = successHash * 31;
        String msg = this.message;
        return result + (msg == null ? 0 : msg.hashCode());
    }

    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof LogoutResult) {
                LogoutResult result = (LogoutResult)other;
                if (this.success == result.success && Intrinsics.areEqual(this.message, result.message)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Builds a small analytics bundle for a named event and forwards it through the SDK, but only when
 * FeatureGate.isOpen with 1 returns true.
 */
package org.ralrorex.mittmdid.help;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.util.FeatureGate;

class EventReporter {
    static void sendEventFull(@NonNull String event, String error, String msg) {
        if (!FeatureGate.isOpen(Sdk.getContext(), 1)) {
            return;
        }
        Bundle noticeBundle = new Bundle();
        noticeBundle.putString("action_s", event);
        // A null or empty error or message is left out of the bundle rather than sent as a blank
        // string.
        if (!TextUtils.isEmpty(error)) {
            noticeBundle.putString("result_code_s", error);
        }
        if (!TextUtils.isEmpty(msg)) {
            noticeBundle.putString("text_s", msg);
        }
        try {
            // Forwarding exceptions are swallowed, so reporting never propagates an error to the
            // caller.
            Sdk.forwardEvent("", 67247477, noticeBundle);
        } catch (Exception e) {

        }

    }

    static void sendEvent(@NonNull String event, String errorCode) {
        sendEventFull(event, errorCode, null);
    }
}

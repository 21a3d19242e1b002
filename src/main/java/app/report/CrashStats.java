/*
 * Passes crash-handler statistics straight to Sdk.forwardEvent under the module name "hera",
 * changing neither the event id nor the bundle.
 */
package app.report;

import android.os.Bundle;

import org.zenvenix.facade.Sdk;

/**
 * Statistics of the crash handler, sent as analytics events of the "hera" module.
 */
final class CrashStats {
    private CrashStats() {
    }

    static void report(int eventId, Bundle bundle) {
        Sdk.forwardEvent("hera", eventId, bundle);
    }
}

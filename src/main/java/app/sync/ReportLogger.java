/*
 * Builds analytics bundles for sync events and forwards them through `Sdk.forwardEvent` under one
 * event name. Each report puts a short action code in "action_s" plus its own fields. `send`
 * applies a cached remote switch and a feature gate, while `sendIfEnabled` requires a valid token
 * instead. The switch value is read from `CloudCore` once and reused.
 */
package app.sync;

import android.os.Bundle;

import org.dorravio.client.TokenInfo;
import org.dorravio.client.base.CloudCore;
import org.dorravio.task.base.ThrottledTask.Request;
import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.util.FeatureGate;
import org.zenvenix.facade.util.StringDecoder;

public final class ReportLogger {
    public static final ReportLogger INSTANCE = new ReportLogger();
    /**
     * Decoded once at class load and shared by both sending paths.
     */
    private static final String eventName = StringDecoder.decode(new byte[]{52, -58, -10, 87, 70});
    // Remote switch value, read once; -1 until then.
    private static int switchState = -1;

    private ReportLogger() {
    }

    public static String getEventName() {
        return eventName;
    }

    /**
     * The first call reads the remote value with a default of 1, so an unset value counts as on.
     * After that the cached value is reused, and later remote changes are not seen while the class
     * stays loaded.
     */
    private static boolean isSwitchOn() {
        if (switchState == -1) {
            switchState = CloudCore.getIntValue("laxh5jG", 1);
        }
        return switchState == 1;
    }

    /**
     * The parameter shadows the method name. With false the event always goes out. With true, it
     * is dropped only when the switch is on and the gate for feature 1 is closed; a switch value
     * of 0 lets it through.
     */
    public static void send(Bundle bundle, boolean isSwitchOn) {
        // With the switch on, gated events are only sent when the feature gate allows it.
        if (isSwitchOn && isSwitchOn() && !FeatureGate.isOpen(Sdk.getContext(), 1)) {
            return;
        }
        Sdk.forwardEvent(eventName, 84045941, bundle);
    }

    /**
     * Events are dropped silently when there is no token or it is not valid.
     */
    public static void sendIfEnabled(Bundle bundle) {
        TokenInfo tokenInfo = CloudCore.getTokenInfo();
        if (tokenInfo != null && tokenInfo.isValid()) {
            Sdk.forwardEvent(eventName, 67247477, bundle);
        }
    }

    /**
     * Both request and request.trigger must be non-null.
     */
    public static String sourceValue(Request request) {
        // Gives "1" for an immediate trigger and "0" otherwise.
        if (request.trigger.immediate) {
            return "1";
        }
        return "0";
    }

    public static void reportUpdate(Request request, long now, ModuleInfo moduleInfo, StoredEntry record) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "AU");
        bundle.putString("source_s", sourceValue(request));
        bundle.putString("name_s", moduleInfo.moduleName);
        bundle.putString("key_s", record.packageName);
        bundle.putString("value_s", record.data);
        bundle.putLong("publish_time_l", moduleInfo.timestamp);
        long j = moduleInfo.timestamp;
        // For example, a publish time of 1000 and a now of 1500 give 500. A zero timestamp gives 0
        // rather than the full now value.
        bundle.putLong("receive_time_cost_l", j == 0 ? 0 : now - j);
        send(bundle, true);
    }

    public static void reportNotify(int count, String version, String datasetNamespace) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "NB");
        bundle.putString("source_s", version);
        bundle.putString("name_s", datasetNamespace);
        // `count_l` is written with `putInt` despite its suffix.
        bundle.putInt("count_l", count);
        send(bundle, true);
    }

    public static void reportAutoResult(Request request, String version, int routeVersion, int count) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "AR");
        bundle.putString("source_s", sourceValue(request));
        // `name_s` is left out entirely when version is null.
        if (version != null) {
            bundle.putString("name_s", version);
        }
        // `routeVersion` goes under "count_l" and count under "number_l".
        bundle.putInt("count_l", routeVersion);
        bundle.putInt("number_l", count);
        send(bundle, true);
    }

    public static void reportFetchQuery(Request request, int result) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "FQ");
        bundle.putString("source_s", sourceValue(request));
        bundle.putInt("count_l", result);
        send(bundle, true);
    }

    public static void reportFetchRetry(Request request, int result) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "FR");
        bundle.putString("source_s", sourceValue(request));
        bundle.putInt("count_l", result);
        send(bundle, true);
    }

    public static void reportBatchFetchRetry(Request request, int result) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "BFR");
        bundle.putString("source_s", sourceValue(request));
        bundle.putInt("count_l", result);
        send(bundle, true);
    }

    public static void reportFinish(String version, String method, long time, int expr) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "FN");
        bundle.putString("name_s", version);
        bundle.putInt("number_l", expr);
        bundle.putString("id_s", method);
        // The time value is stored unchanged as "duration_l".
        bundle.putLong("duration_l", time);
        send(bundle, true);
    }

    public static void reportAcceptResult(Request request, int result, int authFlag, String accessCode) {
        Bundle bundle = new Bundle();
        bundle.putString("action_s", "ACR");
        bundle.putString("source_s", sourceValue(request));
        bundle.putInt("count_l", result);
        bundle.putInt("number_l", Sdk.isLoggingEnabled() ? 1 : 0);
        // The auth flag is stored under "publish_time_l", so a -1 here means no flag record was
        // parsed.
        bundle.putInt("publish_time_l", authFlag);
        // The access code is attached only while the SDK is not ready.
        if (!Sdk.isSdkReady()) {
            bundle.putString("reason_s", accessCode);
        }
        // Passing false bypasses the switch and gate, so the accept result is always forwarded.
        send(bundle, false);
    }
}

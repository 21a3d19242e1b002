/*
 * Bridges web-page analytics calls into the native SDK. Any action other than logEvent gets an
 * ERROR result. For logEvent, the params object is copied into a Bundle, the event is forwarded,
 * and the page is answered OK.
 */
package org.zenlatec.alexplugin;

import android.content.Context;
import android.os.Bundle;

import com.chaos.library.CallbackContext;
import com.chaos.library.ChaosPlugin;
import com.chaos.library.PluginResult;
import com.chaos.library.engine.ChaosEngine;

import java.util.Iterator;

import org.json.JSONObject;
import org.zenlatec.analytics.AnalyticsSdk;

/**
 * The "Alex" plugin of the H5 pages: the page logs its analytics events through it.
 * logEvent {eventId, params: {name: value}} logs the event under the "h5" module.
 */
public class AlexChaosPlugin extends ChaosPlugin {

    public AlexChaosPlugin(Context context, ChaosEngine engine) {
        super(context, engine);
    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String exec(String action, JSONObject args, CallbackContext callbackContext) {
        if (!"logEvent".equals(action)) {
            callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, "no such action"));
            return null;
        }
        Bundle params = new Bundle();
        JSONObject values = args.optJSONObject("params");
        if (values != null) {
            // Every value is stored as its string form, so numbers and booleans arrive as text.
            // For example, {'count': 3} becomes count='3'.
            for (Iterator<String> keys = values.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.putString(key, values.optString(key));
            }
        }
        // A missing eventId reads as 0 and is still logged.
        AnalyticsSdk.getLogger("h5").logEvent(args.optInt("eventId"), params);
        callbackContext.sendPluginResult(new PluginResult(PluginResult.Status.OK, ""));
        // exec always returns null. The page learns the outcome only through the callback result.
        return null;
    }
}

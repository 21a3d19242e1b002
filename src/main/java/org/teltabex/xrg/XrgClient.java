/*
 * Runs the install's registration in the background, once per process. register first looks for a
 * stored client id. If there is none, it posts the identity map, package, version, channel and
 * device ids to the register endpoint and stores the returned id. With a client id in hand it
 * always posts that id to the info endpoint, stores the channel id from the answer, and broadcasts
 * a refresh. Any exception ends the pass with false.
 */
package org.teltabex.xrg;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import org.homeplanet.identity.DeviceIdentity;
import org.json.JSONArray;
import org.json.JSONObject;
import org.obvabex.device.DeviceIdCollector;
import org.syvorix.libadt.PermissionConfig;
import org.zenvenix.facade.Sdk;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import bolts.Task;

/**
 * Registers this install with the register server (once; the server answers a client id), then
 * reads the install's record from the user host (its channel id), and tells the config client to
 * refresh.
 */
public final class XrgClient {
    private static final AtomicBoolean started = new AtomicBoolean(false);

    public static void init() {
        // The config check comes first, so a call made before RegisterClient.init returns without
        // setting started, and a later call can still run. Once started is set, repeat calls
        // return at once.
        if (RegisterClient.getConfig() == null || started.getAndSet(true)) {
            return;
        }
        // The task's boolean result is not used. A failed pass is only logged, and later init
        // calls do not retry it.
        Task.callInBackground(() -> register(Sdk.getContext()));
    }

    static boolean register(Context context) {
        BaseRegisterConfig config = RegisterClient.getConfig();
        try {
            String clientId = DeviceIdentity.getClientId(context);
            if (TextUtils.isEmpty(clientId)) {
                JSONObject body = new JSONObject();
                for (Map.Entry<String, String> e : org.zenvenix.facade.DeviceIdentity.getIdentityMap(context).entrySet()) {
                    body.put(e.getKey(), e.getValue());
                }
                body.put("package", context.getPackageName());
                body.put("versionCode", Sdk.getVersionCode());
                body.put("channel", Sdk.getChannelId());
                body.put("deviceIds", new JSONArray(DeviceIdCollector.getDeviceIds(context)));
                // optString gives an empty string when the answer has no clientId. That ends the
                // pass before anything is saved.
                clientId = post(config.getRegisterHost() + config.getRegisterPath(), body).optString("clientId");
                if (TextUtils.isEmpty(clientId)) {
                    return false;
                }
                DeviceIdentity.save(context, clientId, null);
                // The device check runs only on the pass that first obtained a client id.
                PermissionConfig.triggerDeviceCheck(true, false, null);
            }
            JSONObject info = post(config.getUserHost() + config.getInfoPath(),
                    new JSONObject().put("clientId", clientId));
            // With the null fallback, an answer without channelId stores null.
            DeviceIdentity.save(context, null, info.optString("channelId", null));
            context.sendBroadcast(new Intent(RefreshBroadcasts.REFRESH_ACTION).setPackage(context.getPackageName()));
            return true;
        } catch (Exception e) {
            Log.w("xrg", "register failed: " + e);
            return false;
        }
    }

    /**
     * Sends the body as UTF-8 JSON and parses the whole response as one JSON object. The connect
     * step and the read step may each take up to 10 seconds.
     */
    private static JSONObject post(String url, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        connection.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                bytes.write(buf, 0, n);
            }
            return new JSONObject(bytes.toString("UTF-8"));
        } finally {
            // Runs after the response is read or when reading or parsing fails, so the connection
            // is always released.
            connection.disconnect();
        }
    }
}

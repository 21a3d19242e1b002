// Stand-in for the maker's identity library (org.homeplanet, no registry serves it): the client id and
// channel id that the register server gave this install, null until it has registered.
package org.homeplanet.identity;

import android.content.Context;

import org.homeplanet.store.PrefStore;

public final class DeviceIdentity {
    private static final String FILE = "device_identity";

    public static String getClientId(Context context) {
        return PrefStore.getString(context, FILE, "client_id", null);
    }

    public static String getChannelId(Context context) {
        return PrefStore.getString(context, FILE, "channel_id", null);
    }

    public static void save(Context context, String clientId, String channelId) {
        if (clientId != null) {
            PrefStore.putString(context, FILE, "client_id", clientId);
        }
        if (channelId != null) {
            PrefStore.putString(context, FILE, "channel_id", channelId);
        }
    }
}

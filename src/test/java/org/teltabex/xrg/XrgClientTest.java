/*
 * Robolectric test that the client's install registration stores a client id and a channel id, and
 * that registering again after the stored identity is wiped returns the same client id. The
 * refresh broadcast is taken as the sign that the registration started by init has finished.
 */
package org.teltabex.xrg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import host.Host;

import java.util.concurrent.atomic.AtomicBoolean;

import org.homeplanet.identity.DeviceIdentity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class XrgClientTest {

    @Test
    public void installRegistersOnceAndGetsItsClientAndChannelIds() {
        Host host = Host.start(System.out);
        Context app = RuntimeEnvironment.getApplication();
        AtomicBoolean refreshed = new AtomicBoolean();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                refreshed.set(true);
            }
        }, new IntentFilter(RefreshBroadcasts.REFRESH_ACTION), Context.RECEIVER_NOT_EXPORTED);
        XrgClient.init();
        // Polls at most 100 times and stops as soon as the refresh broadcast has arrived.
        for (int i = 0; i < 100 && !refreshed.get(); i++) host.pump(100);
        String clientId = DeviceIdentity.getClientId(app);
        assertNotNull(clientId);
        // The channel id must equal the sdk_channel_id string in the app's resources.
        assertEquals(app.getString(com.cyrinix.simplects.R.string.sdk_channel_id), DeviceIdentity.getChannelId(app));

        // A second registration of the same install gets the same client id.
        app.getSharedPreferences("device_identity", 0).edit().clear().commit();
        // The device_identity preferences were wiped just before this call, so the client id
        // compared next cannot simply be read back from that file.
        XrgClient.register(app);
        assertEquals(clientId, DeviceIdentity.getClientId(app));
    }
}

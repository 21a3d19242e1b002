/*
 * Calls the com.ai/app_info and com.ai/app_config method channels through Host and checks each
 * answer against what the test put in place. The inputs are device identity values saved
 * beforehand, a package signature of known bytes, and the number of SDK initialisations. Both
 * channels answer notImplemented to an unknown method.
 */
package com.ai.aigc_avatars.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.Signature;

import com.cyrinix.simplects.R;

import host.Host;

import org.homeplanet.identity.DeviceIdentity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.zenvenix.facade.Sdk;

@RunWith(RobolectricTestRunner.class)
public class AppInfoAndConfigPluginTest {

    @Test
    public void appInfoAnswersWithTheAppsNameIdsAndSignature() {
        Host host = Host.start(System.out);
        Application app = RuntimeEnvironment.getApplication();
        // Saves the client and channel ids that clientId and channelId must answer with.
        DeviceIdentity.save(app, "client-7", "channel-7");
        // Replaces the package signatures so that sigHash is computed over these known bytes and
        // nothing else.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("abc0")};

        assertEquals(app.getString(R.string.app_name), host.call("com.ai/app_info", "app_name", null).value);
        assertEquals("client-7", host.call("com.ai/app_info", "clientId", null).value);
        assertEquals("channel-7", host.call("com.ai/app_info", "channelId", null).value);
        // SHA-1 of the certificate bytes ab c0.
        assertEquals("EAF13BD63F3ED1B608E609807A7B65958C6819A6", host.call("com.ai/app_info", "sigHash", null).value);
        assertEquals(false, host.call("com.ai/app_info", "is_tampered_env", null).value);
        assertTrue(host.call("com.ai/app_info", "nothing", null).notImplemented);
    }

    @Test
    public void isRealUserIsTheLaunchCountOnlyOnChannel015() {
        Host host = Host.start(System.out);
        Application app = RuntimeEnvironment.getApplication();
        // Before any extra launch, the answer is 1.
        assertEquals(1, host.call("com.ai/app_config", "isRealUser", null).value);
        // Each initSdk on channel "015" counts as one more launch, so two calls take the count
        // from 1 to 3.
        Sdk.initSdk(app, 36071, "key", false, "015", 0, 1);
        Sdk.initSdk(app, 36071, "key", false, "015", 0, 1);
        assertEquals(3, host.call("com.ai/app_config", "isRealUser", null).value);
        assertTrue(host.call("com.ai/app_config", "nothing", null).notImplemented);
    }
}

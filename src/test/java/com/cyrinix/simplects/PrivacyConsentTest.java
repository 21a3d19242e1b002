/*
 * Checks that the start work held back for privacy consent does nothing before consent is given.
 * Once the privacy channel records agreement, the work runs. On a later start it runs straight
 * away. The test first sees no client id and no attribution, then calls setPrivacyAgreed and polls
 * until both appear. Finally it wipes the stored identity and restarts, so the id must come back
 * without a second consent call.
 */
package com.cyrinix.simplects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.ai.aigc_avatars.iap.AttributionManager;
import com.ai.aigc_avatars.iap.UserPrivacyStore;
import com.ai.aigc_avatars.startup.SdkInitializer;

import host.Host;

import org.homeplanet.identity.DeviceIdentity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class PrivacyConsentTest {

    @Test
    public void theGatedStartWaitsForConsentRunsOnItAndAtOnceOnTheNextStart() {
        // The attribution store is kept in a static field, made for the first app of the test JVM.
        ReflectionHelpers.setStaticField(AttributionManager.class, "prefs", null);
        Host host = Host.start(System.out);
        Context app = RuntimeEnvironment.getApplication();
        host.pump(1000);
        assertNull(DeviceIdentity.getClientId(app));
        assertNull(AttributionManager.INSTANCE.getAttribution(app));

        assertEquals(true, host.call("com.ai/privacy", "setPrivacyAgreed", null).value);
        assertTrue(UserPrivacyStore.INSTANCE.isPrivacyAgreed(app));
        // Pumps at most 150 times for 100 ms each, up to 15 s of host time, and stops as soon as
        // both the client id and the attribution are set.
        for (int i = 0; i < 150 && (DeviceIdentity.getClientId(app) == null || SdkInitializer.getAttribution() == null); i++) {
            host.pump(100);
        }
        assertNotNull(DeviceIdentity.getClientId(app));
        assertEquals(AttributionManager.AttributionState.NATURAL, SdkInitializer.getAttribution());
        assertEquals(AttributionManager.AttributionState.NATURAL, AttributionManager.INSTANCE.getAttribution(app));

        // Only the identity preferences are wiped and the stored agreement is kept, so after the
        // restart a client id can only come back if the gated work runs at once on the stored
        // consent.
        app.getSharedPreferences("device_identity", 0).edit().clear().commit();
        host.restart();
        // Up to 100 pumps of 100 ms, with no setPrivacyAgreed call this time.
        for (int i = 0; i < 100 && DeviceIdentity.getClientId(app) == null; i++) host.pump(100);
        assertNotNull(DeviceIdentity.getClientId(app));
    }
}

package org.zenvenix.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.zenvenix.facade.state.SdkState;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {

    @Test
    public void theStartInitsTheSdkAndEachLaunchIsCounted() {
        Host.start(System.out);
        assertTrue(Sdk.isSdkReady());
        assertEquals(1, Sdk.getLaunchCount());
        assertEquals(0L, Sdk.getLastActiveTime());
        assertEquals("36071", Sdk.getAppId2());
        assertEquals("1.1.6", Sdk.getVersionName2());
        long firstStart = Sdk.getStartTime();

        Sdk.initSdk(Sdk.getApplication(), 36071, "k", false, "1001", 0, 1);
        assertEquals(2, Sdk.getLaunchCount());
        assertEquals(firstStart, Sdk.getLastActiveTime());
    }

    @Test
    public void attachingAContextAloneLeavesTheSdkNotReady() {
        SdkState.setReady(false);
        Application app = org.robolectric.RuntimeEnvironment.getApplication();
        Sdk.attachContext(app);
        assertFalse(Sdk.isSdkReady());
        assertEquals(app, Sdk.getContext());
        Sdk.initSdk(app, 1, "k", true, "c", 2, 3);
        assertTrue(Sdk.isSdkReady());
        assertEquals("2", Sdk.getRegion());
        assertFalse(Sdk.isUpdateEnabled());
    }
}

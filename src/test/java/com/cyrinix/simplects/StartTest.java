/*
 * Starts the app in the host and checks that the "account" channel gives a value for a known
 * method and reports an unknown one as not implemented.
 */
package com.cyrinix.simplects;

import static org.junit.Assert.assertEquals;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void appStartsAndARegisteredChannelAnswers() {
        Host host = Host.start(System.out);
        assertEquals("Android 15", host.call("account", "getPlatformVersion", null).value);
        assertEquals(true, host.call("account", "noSuchMethod", null).notImplemented);
    }
}

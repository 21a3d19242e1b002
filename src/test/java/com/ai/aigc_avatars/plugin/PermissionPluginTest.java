/*
 * Checks the com.permission/permission channel: isGranted, checkPermission and requestPermission
 * report the permission state that Robolectric's shadow application holds. A malformed argument
 * gets an error reply instead of no answer.
 */
package com.ai.aigc_avatars.plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PermissionPluginTest {
    private static final String CHANNEL = "com.permission/permission", CAMERA = "android.permission.CAMERA";

    @Test
    public void aRequestAnswersAsTheSystemDecidesAndIsGrantedAgrees() {
        Host host = Host.start(System.out);
        assertEquals(false, host.call(CHANNEL, "isGranted", List.of(CAMERA)).value);
        // With camera not granted, a request answers -2, and isGranted above agrees that it is not
        // granted.
        assertEquals(-2, host.call(CHANNEL, "requestPermission", List.of(CAMERA)).value);

        // Grants camera on the shadow application. Every check after this sees it as granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(CAMERA);
        assertEquals(true, host.call(CHANNEL, "isGranted", List.of(CAMERA)).value);
        assertEquals(true, host.call(CHANNEL, "checkPermission", List.of(CAMERA)).value);
        assertEquals(2, host.call(CHANNEL, "requestPermission", List.of(CAMERA)).value);
        // Only some granted: the first report (granted, not all) answers.
        assertEquals(1, host.call(CHANNEL, "requestPermission", List.of(CAMERA, "android.permission.RECORD_AUDIO")).value);
    }

    @Test
    public void anUnknownMethodOrABadArgumentStillAnswers() {
        Host host = Host.start(System.out);
        assertTrue(host.call(CHANNEL, "openSettings", null).notImplemented);
        // The argument is a map where a list is expected, and the reply carries the error code
        // "error".
        assertEquals("error", host.call(CHANNEL, "isGranted", Map.of("permission", CAMERA)).errorCode);
    }
}

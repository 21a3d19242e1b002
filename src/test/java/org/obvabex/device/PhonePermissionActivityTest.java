/*
 * Robolectric tests of the phone-state permission prompt. One drives the whole device check from a
 * started host, and the other builds the prompt activity directly. The first test puts a fake IMEI
 * and device id on the shadowed TelephonyManager and triggers the check. It expects
 * PhonePermissionActivity on top with request code 1200, answers it as granted and reads the
 * collected ids, then denies the permission and asks again to show that no second prompt appears.
 * The second test covers the two other ways the prompt ends: a denied answer, and a permission
 * that was already granted before the prompt started.
 */
package org.obvabex.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

import host.Host;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.syvorix.libadt.PermissionConfig;

@RunWith(RobolectricTestRunner.class)
public class PhonePermissionActivityTest {
    private static final String PHONE = Manifest.permission.READ_PHONE_STATE;

    @Test
    public void deviceCheckAsksForPhoneStateAndCollectsTheIdsWhenGranted() {
        Host host = Host.start(System.out);
        Application app = RuntimeEnvironment.getApplication();
        // The slot-0 IMEI and the device id get the same value, so the one-element list expected
        // below holds whether the collector reads one source or merges both.
        shadowOf(app.getSystemService(TelephonyManager.class)).setImei(0, "860000000000001");
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        // The app turns the automatic prompt off (RegisterConfig); the test turns it on.
        PermissionConfig.setAutoRequestPermission(true);
        PermissionConfig.triggerDeviceCheck(true, false, null);
        host.pump(1500);
        Activity prompt = host.top();
        assertTrue(prompt instanceof PhonePermissionActivity);
        // 1200 is the request code that the later onRequestPermissionsResult call must echo for
        // the prompt to handle the answer.
        assertEquals(1200, shadowOf(prompt).getLastRequestedPermission().requestCode);

        // Granting in the shadow before the result is delivered keeps the app's real permission
        // state in line with the granted answer passed in.
        shadowOf(app).grantPermissions(PHONE);
        prompt.onRequestPermissionsResult(1200, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(prompt.isFinishing());
        assertEquals(Collections.singletonList("860000000000001"), DeviceIdCollector.getDeviceIds(app));

        // Within 15 minutes of a prompt no other one is shown.
        shadowOf(app).denyPermissions(PHONE);
        // The permission is denied again, so only the time limit set by the first prompt can stop
        // this call from showing a new one.
        DeviceIdCollector.maybeRequestPermission(true);
        host.pump(500);
        assertFalse(host.top() instanceof PhonePermissionActivity);
    }

    @Test
    public void promptFinishesWhenDeniedAndWhenAlreadyGranted() {
        // setup() runs create, start and resume, so the prompt has already made its request by the
        // time the denied answer arrives.
        Activity denied = Robolectric.buildActivity(PhonePermissionActivity.class).setup().get();
        denied.onRequestPermissionsResult(1200, new String[]{PHONE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertTrue(denied.isFinishing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PHONE);
        Activity granted = Robolectric.buildActivity(PhonePermissionActivity.class).setup().get();
        // With the permission already granted, the prompt makes no request at all and finishes
        // during setup.
        assertNull(shadowOf(granted).getLastRequestedPermission());
        assertTrue(granted.isFinishing());
    }
}

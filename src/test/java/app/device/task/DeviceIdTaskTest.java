/*
 * Robolectric test that a DeviceIdTask on the main looper logs "[DeviceIdTask] did is " followed
 * by the value of i.e().c() under the TTMediationSDK tag.
 */
package app.device.task;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Handler;
import android.os.Looper;

import bykvm_19do.bykvm_19do.bykvm_int108.bykvm_19do.i;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdTaskTest {

    @Test
    public void theAdSdksDeviceIdIsHandedOnOnceItIsThere() {
        new DeviceIdTask(new Handler(Looper.getMainLooper()), 100, 1000);
        // idleFor advances the main looper's clock by 100 ms and runs every message that falls due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
        assertTrue(ShadowLog.getLogsForTag("TTMediationSDK").stream()
                .anyMatch(l -> l.msg.equals("[DeviceIdTask] did is " + i.e().c())));
    }
}

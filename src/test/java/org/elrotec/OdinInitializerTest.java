/*
 * Checks that starting the app sends a device record to the local telemetry server. The record
 * holds the device model, the manufacturer and the app's package name as the first appInfo entry.
 * The record count is taken before the start, so only the new record is examined.
 */
package org.elrotec;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;

import deviceserver.DeviceServer;

import host.Host;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OdinInitializerTest {

    @Test
    public void theStartsDeviceRecordReachesTheTelemetryServer() {
        int before = DeviceServer.records.size();
        // The start (MainApplication) initialized Odin with OdinRequestConfig; its record is posted.
        Host host = Host.start(System.out);
        Application app = RuntimeEnvironment.getApplication();
        // Pumps up to 100 times for 100 ms until a record past the earlier count arrives; the
        // index before is then the first new record.
        for (int i = 0; i < 100 && DeviceServer.records.size() == before; i++) host.pump(100);
        Map<String, Object> record = DeviceServer.records.get(before);
        assertEquals(Build.MODEL, record.get("model"));
        assertEquals(Build.MANUFACTURER, record.get("manufacturer"));
        assertEquals(app.getPackageName(), ((List<?>) record.get("appInfo")).get(0));
    }
}

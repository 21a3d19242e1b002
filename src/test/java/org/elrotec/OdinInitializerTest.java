package org.elrotec;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Build;

import com.ai.aigc_avatars.iap.OdinRequestConfig;

import deviceserver.DeviceServer;

import host.Host;

import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class OdinInitializerTest {

    @Test
    public void theDeviceRecordReachesTheTelemetryServer() {
        Host host = Host.start(System.out);
        Application app = RuntimeEnvironment.getApplication();
        int before = DeviceServer.records.size();
        // Odin starts once per process; an earlier test's app may have started it.
        ReflectionHelpers.setStaticField(OdinInitializer.class, "initialized", new AtomicBoolean(false));
        OdinInitializer.initialize(app, OdinRequestConfig.class);
        for (int i = 0; i < 100 && DeviceServer.records.size() == before; i++) host.pump(100);
        Map<String, Object> record = DeviceServer.records.get(DeviceServer.records.size() - 1);
        assertEquals(Build.MODEL, record.get("model"));
        assertEquals(Build.MANUFACTURER, record.get("manufacturer"));
        assertEquals(app.getPackageName(), ((List<?>) record.get("appInfo")).get(0));
    }
}

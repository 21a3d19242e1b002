package app.device.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.os.Build;

import deviceserver.DeviceServer;

import java.nio.ByteBuffer;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import proto.buffer.core.ProtoMessage;
import telemetry.core.collector.BaseCollector;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoProbeTest {

    @Test
    public void recordCarriesTheDevicesFieldsAndIsTakenOncePerSession() {
        DeviceInfoProbe probe = new DeviceInfoProbe(RuntimeEnvironment.getApplication(), new BaseCollector());
        ProtoMessage message = new ProtoMessage();
        int ref = probe.run(message);
        assertNotEquals(0, ref);
        message.finish(ref);
        Map<String, Object> record = DeviceServer.decode(ByteBuffer.wrap(message.sizedByteArray()));
        assertEquals(Build.BRAND, record.get("brand"));
        assertEquals(Build.MODEL, record.get("model"));
        assertEquals("Android", record.get("osName"));
        assertEquals((long) Build.VERSION.SDK_INT, record.get("apiLevel"));
        assertEquals("2.2.19", record.get("sdkVersion"));

        assertEquals(0, probe.run(new ProtoMessage()));
    }
}

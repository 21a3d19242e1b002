/*
 * Robolectric tests of two device probes that write into a ProtoMessage. DeviceInfoProbe's
 * finished record is decoded by DeviceServer.decode and compared with Build fields. CameraProbe's
 * finished bytes are read through a small com.google.flatbuffers.Table subclass that reads vtable
 * slots directly.
 */
package app.device.probe;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.util.Size;

import com.google.flatbuffers.Table;

import deviceserver.DeviceServer;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import proto.buffer.core.ProtoMessage;
import telemetry.core.collector.BaseCollector;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoProbeTest {

    @Test
    public void recordCarriesTheDevicesFieldsAndIsTakenOncePerSession() {
        DeviceInfoProbe probe = new DeviceInfoProbe(RuntimeEnvironment.getApplication(), new BaseCollector());
        ProtoMessage message = new ProtoMessage();
        // run returns the offset of the written record, and finish makes that record the message's
        // root.
        int ref = probe.run(message);
        assertNotEquals(0, ref);
        message.finish(ref);
        // decode turns the finished bytes into a field map. apiLevel comes back as a Long, which
        // is why SDK_INT is cast.
        Map<String, Object> record = DeviceServer.decode(ByteBuffer.wrap(message.sizedByteArray()));
        assertEquals(Build.BRAND, record.get("brand"));
        assertEquals(Build.MODEL, record.get("model"));
        assertEquals("Android", record.get("osName"));
        assertEquals((long) Build.VERSION.SDK_INT, record.get("apiLevel"));
        assertEquals("2.2.19", record.get("sdkVersion"));

        // A second run on the same probe writes nothing and returns 0, so the record is taken only
        // once.
        assertEquals(0, probe.run(new ProtoMessage()));
    }

    @Test
    public void aCameraWithoutAFlashIsReportedWithoutOne() {
        // Sets up a back-facing camera with one 1920x1080 output size and no flash, registered as
        // camera "0".
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow = Shadows.shadowOf(back);
        shadow.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        shadow.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder().addOutputSize(new Size(1920, 1080)).build());
        shadow.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, false);
        CameraManager cameras = (CameraManager) RuntimeEnvironment.getApplication().getSystemService(Context.CAMERA_SERVICE);
        Shadows.shadowOf(cameras).addCamera("0", back);
        ProtoMessage message = new ProtoMessage();
        message.finish(new CameraProbe(RuntimeEnvironment.getApplication(), new BaseCollector()).collect(message));
        // FlatBuffers data is little-endian.
        ByteBuffer buf = ByteBuffer.wrap(message.sizedByteArray()).order(ByteOrder.LITTLE_ENDIAN);
        // The camera row: slot 0 the count, slot 3 the flash flag.
        var row = new Table() {
            {
                // The int at position 0 is the root table's offset, and __reset points this table
                // at it.
                __reset(buf.getInt(0), buf);
            }

            int slot(int n, int size) {
                // Field n's vtable entry lies at 4 + 2n, after the vtable's two 2-byte size
                // fields. __offset returns 0 for a field that is absent.
                int o = __offset(4 + n * 2);
                // An absent field reads as 0. size 1 reads one byte and any other size reads an
                // int, so slot(3, 1) reads the flash flag as a byte.
                return o == 0 ? 0 : size == 1 ? bb.get(bb_pos + o) : bb.getInt(bb_pos + o);
            }
        };
        // One camera is counted, and its flash flag is 0 because FLASH_INFO_AVAILABLE was set to
        // false.
        assertEquals(1, row.slot(0, 4));
        assertEquals(0, row.slot(3, 1));
    }
}

package app.sync;

import static org.junit.Assert.assertEquals;

import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    private static Map<String, Object> prop(String key, String type, Object defValue) {
        Map<String, Object> args = new HashMap<>();
        args.put("key", key);
        args.put("type", type);
        args.put("defValue", defValue);
        return args;
    }

    @Test
    public void theStartUpSyncServesTheServersValuesTyped() {
        ShadowLog.stream = System.out;
        Host host = Host.start(System.out);
        host.pump(3000);
        assertEquals("V", host.call("com.ai/cloud", "cloud_prop", prop("K", "string", "d")).value);
        assertEquals(42, host.call("com.ai/cloud", "cloud_prop", prop("count", "int", 1)).value);
        assertEquals(9000000000L, host.call("com.ai/cloud", "cloud_prop", prop("big", "long", 1L)).value);
        assertEquals("d", host.call("com.ai/cloud", "cloud_prop", prop("absent", "string", "d")).value);
    }
}

package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;

import configserver.ConfigServer;
import host.Host;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/** The remote-config jobs, from the start through the com.ai/cloud channel and the config server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    static Map<String, Object> prop(String key, String type, Object defValue) {
        Map<String, Object> args = new HashMap<>();
        args.put("key", key);
        args.put("type", type);
        args.put("defValue", defValue);
        return args;
    }

    /** A copy of the stand-in's data that a test may edit. */
    static File serverCopy() throws Exception {
        File dir = Files.createTempDirectory("configserver").toFile();
        File source = new File("stubs/console/configserver");
        new File(dir, "files").mkdirs();
        Files.copy(new File(source, "data.properties").toPath(), new File(dir, "data.properties").toPath());
        for (File f : new File(source, "files").listFiles()) Files.copy(f.toPath(), new File(dir, "files/" + f.getName()).toPath());
        ConfigServer.dir = dir;
        return dir;
    }

    static Object cloud(Host host, String key, String type, Object defValue) {
        return host.call("com.ai/cloud", "cloud_prop", prop(key, type, defValue)).value;
    }

    @Test
    public void theStartUpSyncServesTheServersValuesTyped() throws Exception {
        serverCopy();
        Host host = Host.start(System.out);
        host.pump(3000);
        assertEquals("V", cloud(host, "K", "string", "d"));
        assertEquals(42, cloud(host, "count", "int", 1));
        assertEquals(9000000000L, cloud(host, "big", "long", 1L));
        assertEquals("d", cloud(host, "absent", "string", "d"));
    }

    @Test
    public void anEditedValueIsServedAfterTheForegroundSync() throws Exception {
        File dir = serverCopy();
        Host host = Host.start(System.out);
        host.pump(3000);
        assertEquals("V", cloud(host, "K", "string", "d"));
        File data = new File(dir, "data.properties");
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        Files.write(data.toPath(), text.replace("app.K=V", "app.K=W").replace("app.count=42\n", "").getBytes(StandardCharsets.UTF_8));
        // The fetch interval (10 minutes unless "bfsit" says otherwise) has passed.
        Prefs.putLong(RuntimeEnvironment.getApplication(), "bfsit", 0L);
        host.home();
        host.pump(3000);
        assertEquals("W", cloud(host, "K", "string", "d"));
        assertEquals(7, cloud(host, "count", "int", 7));
    }

    @Test
    public void fileRecordsAreDownloadedAndAWrongMd5IsRefused() throws Exception {
        serverCopy();
        Host host = Host.start(System.out);
        host.pump(4000);
        File dir = AssetStore.getDir(RuntimeEnvironment.getApplication());
        assertTrue(new File(dir, "notice.prop").isFile());
        assertFalse(new File(dir, "refused.prop").exists());
        assertEquals("Served by the config server stand-in", RemoteConfig.getPropertyOr("notice.prop", "notice", "d"));
        Map<String, Integer> states = new HashMap<>();
        try (Cursor c = CloudDb.Companion.get().query("f", null, null, null, null, null, null)) {
            while (c.moveToNext()) states.put(c.getString(c.getColumnIndex("f_n")), c.getInt(c.getColumnIndex("st")));
        }
        // 64 when this run downloaded it, 0 once a later check found it current.
        assertTrue(states.get("notice.prop") == 64 || states.get("notice.prop") == 0);
        assertEquals(Integer.valueOf(128), states.get("refused.prop"));
    }

    @Test
    public void readingAKeyUnderAnExperimentBeginsIt() throws Exception {
        serverCopy();
        Host host = Host.start(System.out);
        host.pump(3000);
        assertNull(ExperimentManager.INSTANCE.getExperimentJson());
        assertEquals("variant-b", cloud(host, "exp_key", "string", "d"));
        host.pump(500);
        assertEquals("[{\"fid\":\"exp1\",\"lid\":\"l1\",\"vid\":\"v2\"}]", ExperimentManager.INSTANCE.getExperimentJson());
    }
}

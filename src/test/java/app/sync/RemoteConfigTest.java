package app.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.Cursor;
import android.util.LruCache;

import app.report.ProcessCrashHandler;

import com.ai.aigc_avatars.crash.CrashSetup;

import configserver.ConfigServer;
import host.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;
import org.zenvenix.facade.util.DeviceChecker;
import org.zenvenix.facade.util.PrefsStore;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/** The remote-config jobs, from the start through the com.ai/cloud channel and the config server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {

    @Before
    public void newProcess() {
        // One JVM runs all tests: what an earlier test's app cached is not this app's.
        ReflectionHelpers.<LruCache<?, ?>>getStaticField(RemoteConfig.class, "stringCache").evictAll();
        RemoteConfig.propertyCache.evictAll();
        ReflectionHelpers.<Set<?>>getStaticField(RemoteConfig.class, "missingKeys").clear();
        RemoteConfig.missingFiles.clear();
    }

    /**
     * Builds the argument map that cloud_prop reads: key, type name and default value.
     */
    static Map<String, Object> prop(String key, String type, Object defValue) {
        Map<String, Object> args = new HashMap<>();
        args.put("key", key);
        args.put("type", type);
        args.put("defValue", defValue);
        return args;
    }

    /** A copy of the stand-in's data that a test may edit. */
    static File serverCopy() throws Exception {
        // Each call makes a new temp directory. Pointing ConfigServer.dir at it lets a test edit
        // data.properties while the stubs directory stays untouched.
        File dir = Files.createTempDirectory("configserver").toFile();
        File source = new File("stubs/console/configserver");
        new File(dir, "files").mkdirs();
        Files.copy(new File(source, "data.properties").toPath(), new File(dir, "data.properties").toPath());
        for (File f : new File(source, "files").listFiles()) Files.copy(f.toPath(), new File(dir, "files/" + f.getName()).toPath());
        ConfigServer.dir = dir;
        return dir;
    }

    static Object cloud(Host host, String key, String type, Object defValue) {
        // Only the reply's value is returned.
        return host.call("com.ai/cloud", "cloud_prop", prop(key, type, defValue)).value;
    }

    /** Lets the app run until the key reads as expected (a sync is slow on a busy machine), at most 20 s. */
    static void syncedTo(Host host, String key, Object expected) {
        // Reads the key as a string with default "d". If no match comes within 200 rounds, the
        // loop just ends and the caller's own assertion reports the failure.
        for (int i = 0; i < 200 && !expected.equals(cloud(host, key, "string", "d")); i++) host.pump(100);
    }

    @Test
    public void theStartUpSyncServesTheServersValuesTyped() throws Exception {
        serverCopy();
        Host host = Host.start(System.out);
        syncedTo(host, "K", "V");
        assertEquals("V", cloud(host, "K", "string", "d"));
        // count comes back as an Integer and big as a Long beyond int range. An absent key returns
        // its default converted to the requested type, so the int 5 becomes 5L for "long".
        assertEquals(42, cloud(host, "count", "int", 1));
        assertEquals(9000000000L, cloud(host, "big", "long", 1L));
        assertEquals("d", cloud(host, "absent", "string", "d"));
        assertEquals(5L, cloud(host, "absent", "long", 5));
    }

    @Test
    public void anEditedValueIsServedAfterTheForegroundSync() throws Exception {
        File dir = serverCopy();
        Host host = Host.start(System.out);
        syncedTo(host, "K", "V");
        assertEquals("V", cloud(host, "K", "string", "d"));
        File data = new File(dir, "data.properties");
        String text = new String(Files.readAllBytes(data.toPath()), StandardCharsets.UTF_8);
        // K becomes W and the count line is removed, so count later falls back to its default 7.
        Files.write(data.toPath(), text.replace("app.K=V", "app.K=W").replace("app.count=42\n", "").getBytes(StandardCharsets.UTF_8));
        // The fetch interval (10 minutes unless "bfsit" says otherwise) has passed.
        Prefs.putLong(RuntimeEnvironment.getApplication(), "bfsit", 0L);
        // Sending the app home and back leads to the foreground sync.
        host.home();
        syncedTo(host, "K", "W");
        assertEquals("W", cloud(host, "K", "string", "d"));
        assertEquals(7, cloud(host, "count", "int", 7));
    }

    @Test
    public void fileRecordsAreDownloadedAndAWrongMd5IsRefused() throws Exception {
        serverCopy();
        Host host = Host.start(System.out);
        // Downloaded file records land in AssetStore's directory.
        File dir = AssetStore.getDir(RuntimeEnvironment.getApplication());
        Map<String, Integer> states = new HashMap<>();
        // Until one is refused (128) and the other downloaded (64, or 0 once a later check found it current).
        for (int i = 0; i < 200 && !(Integer.valueOf(128).equals(states.get("refused.prop")) && new File(dir, "notice.prop").isFile()); i++) {
            host.pump(100);
            // try-with-resources closes each cursor before the next round opens one.
            try (Cursor c = CloudDb.Companion.get().query("f", null, null, null, null, null, null)) {
                while (c.moveToNext()) states.put(c.getString(c.getColumnIndex("f_n")), c.getInt(c.getColumnIndex("st")));
            }
        }
        assertTrue(new File(dir, "notice.prop").isFile());
        // The file that failed its MD5 check must not have been written.
        assertFalse(new File(dir, "refused.prop").exists());
        // Reads key "notice" from the downloaded notice.prop, with default "d".
        assertEquals("Served by the config server stand-in", RemoteConfig.getPropertyOr("notice.prop", "notice", "d"));
        assertTrue(states.get("notice.prop") == 64 || states.get("notice.prop") == 0);
        assertEquals(Integer.valueOf(128), states.get("refused.prop"));
    }

    @Test
    public void readingAKeyUnderAnExperimentBeginsIt() throws Exception {
        serverCopy();
        Host host = Host.start(System.out);
        syncedTo(host, "K", "V");
        // No experiment is recorded until a key under it is read. After exp_key is read and 500 ms
        // of pumping, the JSON lists that experiment's fid, lid and vid.
        assertNull(ExperimentManager.INSTANCE.getExperimentJson());
        assertEquals("variant-b", cloud(host, "exp_key", "string", "d"));
        host.pump(500);
        assertEquals("[{\"fid\":\"exp1\",\"lid\":\"l1\",\"vid\":\"v2\"}]", ExperimentManager.INSTANCE.getExperimentJson());
    }

    @Test
    public void aCrashReportCarriesTheClientsDiagnostics() throws Exception {
        serverCopy();
        Host host = Host.start(System.out);
        Application app = RuntimeEnvironment.getApplication();
        syncedTo(host, "K", "V");
        // An install in the 1 percent that the sampling gate lets through.
        PrefsStore.putBoolean(app, "pscce", DeviceChecker.isRiskyEnvironment(app));
        PrefsStore.putString(app, "pscci", "id128");
        // Resetting the installed flag lets initCrash install the handler again for this test's
        // app.
        ReflectionHelpers.setStaticField(ProcessCrashHandler.class, "installed", false);
        CrashSetup.initCrash(app);
        host.crash("boom");
        String log = new String(Files.readAllBytes(new File(app.getFilesDir(), "crash/console-crash/crash.log").toPath()), StandardCharsets.UTF_8);
        // The log must hold CV_s with 1.7.2 plus the CS_AC_l and CS_FC_l fields. Their values are
        // not checked.
        assertTrue(log, log.contains("CV_s: 1.7.2") && log.contains("CS_AC_l: ") && log.contains("CS_FC_l: "));
    }
}

package app.report;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.os.Looper;
import android.util.Printer;

import com.ai.aigc_avatars.crash.CrashSetup;

import host.Host;

import org.crashrecovery.service.CrashUploadActivity;
import org.hera.crash.CrashCollector;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import uploadserver.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Before
    public void newProcess() {
        // One JVM runs all tests: each test's app is a new process, whose handler is not installed yet.
        ReflectionHelpers.setStaticField(ProcessCrashHandler.class, "installed", false);
    }

    @Test
    public void anUncaughtExceptionWritesItsFilesWithTheLooperLogAndItsReportReachesTheServer() throws Exception {
        Host host = Host.start(System.out);
        Application app = RuntimeEnvironment.getApplication();
        CrashSetup.initCrash(app);
        // Robolectric's main looper dispatches without logging: play the looper's log lines.
        Printer printer = ReflectionHelpers.getField(Looper.getMainLooper(), "mLogging");
        printer.println(">>>>> Dispatching to Handler (host) {1} null: 7");
        printer.println("<<<<< Finished to Handler (host) {1} null");
        int before = count("crash com.cyrinix.simplects_");
        host.crash("boom-one");
        File dir = new File(app.getFilesDir(), "crash/console-crash");
        String log = new String(Files.readAllBytes(new File(dir, "crash.log").toPath()), StandardCharsets.UTF_8);
        assertTrue(log, log.contains("IllegalStateException: boom-one") && log.contains("Finished to Handler (host)"));
        String logcat = new String(Files.readAllBytes(new File(dir, "logcat.txt").toPath()), StandardCharsets.UTF_8);
        assertTrue(logcat, logcat.contains(">>>>> Dispatching to Handler (host) {1} null: 7"));
        waitFor(host, "crash com.cyrinix.simplects_", before + 1);
        assertEquals(CrashUploadActivity.class, host.top().getClass());
    }

    @Test
    public void aReportTheServerDidNotTakeIsSentOnTheNextStart() throws Exception {
        Host host = Host.start(System.out);
        Application app = RuntimeEnvironment.getApplication();
        CrashSetup.initCrash(app);
        UploadServer.stop();
        int before = count("crash com.cyrinix.simplects_");
        host.crash("boom-two");
        host.pump(3000);
        assertEquals(1, ReportFileManager.listZipFiles(app).size());
        UploadServer.start();
        CrashCollector.flushPending();
        waitFor(host, "crash com.cyrinix.simplects_", before + 1);
        assertEquals(0, ReportFileManager.listZipFiles(app).size());
    }

    @Test
    public void oldReportsAreTrimmedToNineAndFiveDays() throws Exception {
        Host.start(System.out);
        Application app = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        long day = 24L * 3600 * 1000;
        // 12 zips a day apart (more than 24.8 days between the first and the last), 12 native logs an hour apart
        for (int i = 0; i < 12; i++) {
            Files.write(new File(CrashFileUtils.getHeraDir(app), "r_" + (now - i * day - 1000) + ".zip").toPath(), new byte[1]);
            Files.write(new File(CrashFileUtils.getNdkCrashDir(app), (now / 1000 - i * 3600) + ".log").toPath(), new byte[1]);
        }
        Files.write(new File(CrashFileUtils.getHeraDir(app), "r_" + (now - 40 * day) + ".zip").toPath(), new byte[1]);
        ReportFileManager.trimZipFiles(app);
        ReportFileManager.trimLogFiles(app);
        // five days keep the zips of days 0-4; the nine newest logs stay
        assertEquals(5, ReportFileManager.listZipFiles(app).size());
        assertTrue(ReportFileManager.listZipFiles(app).get(0).getName().startsWith("r_" + (now - 4 * day - 1000)));
        assertEquals(9, ReportFileManager.listLogFiles(app).size());
        assertEquals((now / 1000 - 8 * 3600) + ".log", ReportFileManager.listLogFiles(app).get(0).getName());
    }

    private static int count(String request) {
        synchronized (UploadServer.requests) {
            return (int) UploadServer.requests.stream().filter(line -> line.startsWith(request)).count();
        }
    }

    private static void waitFor(Host host, String request, int count) {
        for (int i = 0; i < 100 && count(request) < count; i++) host.pump(100);
        assertEquals(UploadServer.requests.toString(), count, count(request));
    }
}

/*
 * Builds the report of one crash and packs it as a zip. The constructor writes a header of time,
 * thread name and stack trace into a CrashFiles store, which it gives to the base record. Fields
 * and entries are added to that store later. buildRecord reads the store back, writing crash.log
 * first and then each stored entry.
 */
package app.report;

import android.content.Context;

import org.hera.crash.CrashRecord;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The report of one crash: its thread, its trace and what the collectors added. Built, it is a zip
 * of crash.log and the collectors' files.
 */
public class CrashReport extends CrashRecord {
    private final Thread thread;

    /**
     * The header is made by a static method inside the super call, because nothing of this object
     * may be used before super returns.
     */
    CrashReport(Thread thread, Throwable ex) {
        super(new CrashFiles(header(thread, ex)));
        this.thread = thread;
    }

    private static String header(Thread thread, Throwable ex) {
        StringWriter text = new StringWriter();
        PrintWriter out = new PrintWriter(text);
        // Locale.US keeps the digits ASCII whatever the device locale, and the time is the moment
        // the report is built.
        out.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()));
        out.println("thread: " + thread.getName());
        // A null throwable leaves just the time and thread lines; printStackTrace also writes the
        // causes and suppressed exceptions.
        if (ex != null) {
            ex.printStackTrace(out);
        }
        out.flush();
        return text.toString();
    }

    public Thread getThread() {
        return thread;
    }

    public CrashRecord.DataStore getFiles() {
        return getConfig();
    }

    public ReportRecord buildRecord(Context context) throws IOException {
        // The cast relies on the store being the CrashFiles given to super in the constructor.
        CrashFiles files = (CrashFiles) getFiles();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Closing the zip writes its central directory, so toByteArray must follow the try block
        // or the archive would be incomplete.
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            zip.putNextEntry(new ZipEntry("crash.log"));
            zip.write(files.getCrashLog());
            for (String name : files.names()) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(files.getEntry(name));
            }
        }
        return new ReportRecord(bytes.toByteArray());
    }

    /**
     * crash.log is the header, the trace and every text field; logcat.txt, when no collector wrote
     * one, is the recent main-looper log that the collector kept.
     */
    public static class CrashFiles extends CrashRecord.DataStore {
        private final String header;

        CrashFiles(String header) {
            this.header = header;
        }

        public synchronized byte[] getCrashLog() {
            // Fields follow the header as "key: value" lines in the map's iteration order; println
            // already ended the header with a line break.
            StringBuilder log = new StringBuilder(header);
            for (Map.Entry<String, String> field : fields.entrySet()) {
                log.append(field.getKey()).append(": ").append(field.getValue()).append('\n');
            }
            return log.toString().getBytes(StandardCharsets.UTF_8);
        }

        @Override
        public synchronized byte[] getEntry(String name) {
            byte[] entry = super.getEntry(name);
            if (entry == null && "logcat.txt".equals(name) && fields.containsKey("mainLooperLog")) {
                entry = fields.get("mainLooperLog").getBytes(StandardCharsets.UTF_8);
            }
            return entry;
        }

        synchronized java.util.Set<String> names() {
            java.util.Set<String> names = new java.util.LinkedHashSet<>(entries.keySet());
            // This goes through the logcat.txt fallback, and the set ignores the name when a
            // stored entry already has it, so the zip never holds it twice.
            if (getEntry("logcat.txt") != null) {
                names.add("logcat.txt");
            }
            return names;
        }
    }
}

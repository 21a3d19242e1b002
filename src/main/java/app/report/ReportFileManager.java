package app.report;

import android.content.Context;

import androidx.annotation.NonNull;

import app.config.CrashConfig;
import app.util.AppUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

/**
 * A helper class for processing crash report files
 */
public class ReportFileManager {

    /**
     * Five days in milliseconds: 5 * 24 * 3600 * 1000 = 432,000,000.
     */
    private static long maxAgeMillis = 5L * 24 * 3600 * 1000; //default max file age : 5d
    /**
     * The trim methods keep at most maxFileCount - 1 files, which leaves room for one new file.
     */
    private static int maxFileCount = 10; //default max file count

    /**
     * Orders files by the number parseTimestamp reads from their names, oldest first. A name it
     * cannot parse counts as 0 and sorts first.
     */
    private static Comparator<File> timestampComparator = new Comparator<File>() {
        @Override
        public int compare(File file1, File file2) {
            long l1 = parseTimestamp(AppUtils.stripExtension(file1.getName()));
            long l2 = parseTimestamp(AppUtils.stripExtension(file2.getName()));
            return Long.compare(l1, l2);
        }
    };

    /**
     * Create an Iterator that can produce report records from accumulated log files
     * @param context A context
     * @param customConfig The Config
     * @return A Iterator which creates report records
     */
    public static Iterator<ReportRecord> reportIterator(Context context, final CrashConfig customConfig) {
        // The file list is taken once, here. Files added later are not seen by this iterator.
        final List<File> pending = listLogFiles(context);
        return new Iterator<ReportRecord>() {

            private Iterator<File> files = pending.iterator();
            private File currentFile;

            private org.hera.crash.app.sync.JavaReporter javaReporter = new org.hera.crash.app.sync.JavaReporter(context,
                    new org.hera.crash.app.sync.JavaReporter.Callback() {
                        public String getProductId() {
                            return customConfig.productId;
                        }
                        public String getClientId() {
                            return customConfig.clientId;
                        }
                        public String getCrashId() {
                            // Reads currentFile, so nextReport must set it before buildReport
                            // runs.
                            final String logFileName = currentFile.getName();
                            //trim the extension
                            int dotIndex = logFileName.lastIndexOf(".");
                            // The check is dotIndex > 0, so a name whose only dot is at index 0 is
                            // kept whole.
                            return (dotIndex > 0) ? logFileName.substring(0, dotIndex) : logFileName;
                        }
                        public String getChannelId() {
                            return customConfig.channelId;
                        }
                    }
            );

            private org.hera.crash.app.sync.NativeReporter nativeReporter = new org.hera.crash.app.sync.NativeReporter();
            private org.hera.crash.app.sync.AnrReporter anrReporter = new org.hera.crash.app.sync.AnrReporter(context);
            private org.hera.crash.app.sync.ExtraReporter extraReporter = new org.hera.crash.app.sync.ExtraReporter();

            // Returns null for an empty or unreadable file, or when the record cannot be built, so
            // next() can yield null.
            private ReportRecord buildReport(File file) {
                final String content = AppUtils.readFileToString(file);
                if (content == null || content.length() == 0)
                    return null;
                //create a crash report to be filled below
                CrashReport report = CrashReportFactory.create(context, null);
                //create a fallback exception whose stack trace is the log content
                Throwable exception = new Throwable() {
                    @Override
                    public void printStackTrace(final PrintWriter s) {
                        // The log text stands in for a stack trace, so the reporters read the file
                        // content as the trace.
                        s.write(content);
                        s.write("\n**fallback native report**\n");
                    }
                };
                //fill various attributes based on the fallback exception object
                try { javaReporter.fill(report, null, exception); } catch (Throwable ignored) { }
                // Each filler has its own try, so one failing reporter does not stop the others
                // from filling the report.
                try { nativeReporter.fill(report, null, exception); } catch (Throwable ignored) { }
                try { anrReporter.fill(report, null, exception); } catch (Throwable ignored) { }
                try { extraReporter.fill(report, null, exception); } catch (Throwable ignored) { }

                try {
                    return report.buildRecord(context);
                } catch (Throwable ignored) { }
                return null;
            }

            public ReportRecord nextReport() {
                // Throws NoSuchElementException when no files are left. Callers must check hasNext
                // first.
                currentFile = files.next();
                return buildReport(currentFile);
            }

            @Override
            public boolean hasNext() {
                return files.hasNext();
            }

            @Override
            public ReportRecord next() {
                return nextReport();
            }

            @Override
            public void remove() {
                // Deletes the file behind the last next() call. Calling remove before any next()
                // hits a null currentFile.
                currentFile.delete();
            }
        };
    }

    /**
     * Trim the "zip" files till the requirements are met.
     * (fewer than 10 zip files, and none older than 5 days)
     * @param context A context
     */
    public static void trimZipFiles(Context context) {
        //trim by time
        List<File> zipFiles = listZipFiles(context);
        // Zip names that parseTimestamp cannot read give 0, so they always fall below this
        // threshold and are deleted.
        long timeThreshold = System.currentTimeMillis() - maxAgeMillis;
        for(File file : zipFiles) {
            String name = file.getName();
            long zipTime = parseTimestamp(AppUtils.stripExtension(name));
            if(zipTime < timeThreshold) {
                file.delete(); //old file -> delete it
            }
        }
        //trim by number
        zipFiles = listZipFiles(context);
        // Example: 12 zips with a limit of 10 gives 12 + 1 - 10 = 3 deletions, leaving 9. Zero or
        // a negative count deletes nothing.
        int numFilesToDelete = zipFiles.size() + 1 - maxFileCount;
        for (int i = 0; i < numFilesToDelete; i++) {
            zipFiles.get(i).delete(); //delete the oldest files
        }
    }

    /**
     * Delete accumulated crash report files
     * @param context A context
     */
    public static void clearLogs(Context context) {
        // This covers every entry in the Hera dir except regular .zip files, including
        // subdirectories.
        for (File file : listPendingFiles(context)) {
            try {
                AppUtils.forceDelete(file);
            } catch (IOException e) {
                //ignore
            }
        }
        File webviewLogDir = CrashFileUtils.getWebViewLogDir(context, false);
        if(webviewLogDir.exists()) {
            try {
                AppUtils.forceDelete(webviewLogDir);
            } catch (IOException | IllegalArgumentException e) {
                //ignore
            }
        }
    }

    /**
     * Parse report timestamp from report file name
     * @param filename The file name
     * @return The parsed timestamp
     */
    public static long parseTimestamp(String filename) {
        //the timestamp is the part after the last '_' (without a ".zip" suffix)
        long zipTime = 0;
        try {
            // Shorter or null names return 0. Without any '_', p is -1 and the whole name (minus
            // ".zip") is parsed, e.g. "a_123.zip" gives 123.
            if(filename != null && filename.length() >= 5) {
                int p = filename.lastIndexOf('_');
                String timestamp = null;
                if(filename.endsWith(".zip")) {
                    timestamp = filename.substring(p + 1, filename.length() - 4);
                } else {
                    timestamp = filename.substring(p + 1);
                }
                zipTime = Long.parseLong(timestamp);
            }
        } catch(NumberFormatException | IndexOutOfBoundsException e) {
            //ignore
        }
        // Zero means the name could not be parsed.
        return zipTime;
    }

    /**
     * Delete old report file and write the updated report to that file
     * @param context A context
     * @param exceptionObj The CrashReport object
     * @param file The Report file
     */
    public static void writeReport(Context context, CrashReport exceptionObj, File file) {
        if(exceptionObj == null)
            return;
        // The old file is removed first. If building or writing then throws IOException, no file
        // is left at this path.
        if(file.exists()) {
            file.delete();
        }
        try {
            ReportRecord record = exceptionObj.buildRecord(context);
            AppUtils.writeBytes(record.data, file);
        } catch (IOException ignored) { }
    }

    /**
     * List pending files in HeraDir
     * @param context A context
     * @return The list of entries in the Hera dir that are not zip files
     */
    static List<File> listPendingFiles(Context context) {
        List<File> pendingFiles = new ArrayList<File>();
        File pendingDir = CrashFileUtils.getHeraDir(context);
        File[] files = pendingDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // A directory is always counted as pending, even when its name ends with ".zip".
                if (!file.isFile() || !file.getName().endsWith(".zip")) {
                    pendingFiles.add(file);
                }
            }
        }
        return pendingFiles;
    }

    /**
     * Trim the "log" files till the requirements are met.
     * (fewer than 10 log files, and none older than 5 days)
     * @param context A context
     */
    public static void trimLogFiles(Context context) {
        List<File> logFiles = listLogFiles(context);
        long timeThreshold = System.currentTimeMillis() - maxAgeMillis;
        for(File file : logFiles) {
            //the file name format is : timestamp.log(note: timestamp is epoch seconds)
            try {
                // Log names hold epoch seconds, so they are scaled to match the millisecond
                // threshold. A name that is not a number is deleted at once.
                long timestamp = Long.parseLong(AppUtils.stripExtension(file.getName())) * 1000;
                if(timestamp < timeThreshold) {
                    file.delete();
                }
            } catch(NumberFormatException e) {
                file.delete();
            }
        }
        logFiles = listLogFiles(context);
        // Same rule as for zips. The list is oldest first, so the lowest indexes are the oldest
        // logs.
        int numFilesToDelete = logFiles.size() + 1 - maxFileCount;
        for (int i = 0; i < numFilesToDelete; i++) {
            logFiles.get(i).delete();
        }
    }

    /**
     * List log files sorted by timestamp, oldest first
     * @param context A context
     * @return The list of accumulated log files
     */
    static List<File> listLogFiles(Context context) {
        List<File> logFiles = new ArrayList<File>();
        File logDir = CrashFileUtils.getNdkCrashDir(context);
        // A missing log dir gives an empty list, never null.
        if(logDir.exists() && logDir.isDirectory()) {
            File[] files = logDir.listFiles();
            if (files != null) {
                for (File file : files) {
                    if (file.isFile() && file.getName().endsWith(".log")) {
                        logFiles.add(file);
                    }
                }
            }
        }
        //sort files
        Collections.sort(logFiles, timestampComparator);
        return logFiles;
    }

    @NonNull
    public static List<File> listZipFiles(Context context) {
        List<File>  zipFiles = new ArrayList<File>();
        //list zip files
        File[] files = CrashFileUtils.getHeraDir(context).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && file.getName().endsWith(".zip")) {
                    zipFiles.add(file);
                }
            }
        }
        //sort files
        Collections.sort(zipFiles, timestampComparator);
        // Never null. An unreadable dir gives an empty list.
        return zipFiles;
    }

}

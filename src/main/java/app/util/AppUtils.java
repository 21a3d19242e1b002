/*
 * Static helpers for crash-report files and process names. The private constructor keeps the class
 * from being instantiated.
 */
package app.util;

import android.app.Application;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * File and process helpers of the crash reports.
 */
public final class AppUtils {
    public enum ReportType {NATIVE, SILENT, NORMAL}

    private AppUtils() {
    }

    public static String getProcessName() {
        // Application.getProcessName is available only from API 28 on.
        return Application.getProcessName();
    }

    /**
     * The package name without a ":process" part, for every report type.
     */
    public static String stripSuffix(String name, ReportType type) {
        // The type never changes the result: "com.app:remote" gives "com.app", and "com.app" stays
        // as it is.
        int colon = name.indexOf(':');
        return colon < 0 ? name : name.substring(0, colon);
    }

    public static void writeBytes(byte[] data, File file) throws IOException {
        // try-with-resources closes the stream even if write throws. An existing file is
        // overwritten.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }

    /**
     * Deletes a file or a folder with all it holds; throws if something stays.
     */
    public static void forceDelete(File file) throws IOException {
        // listFiles returns null for a plain file or an unreadable folder, so a file goes straight
        // to delete.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                forceDelete(child);
            }
        }
        // A failed delete throws only if the file still exists, so a file that is already gone
        // counts as deleted.
        if (!file.delete() && file.exists()) {
            throw new IOException("can't delete " + file);
        }
    }

    public static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        // Because the check is dot > 0, a name starting with a dot is kept: ".prop" stays ".prop",
        // and "a.b.prop" gives "a.b".
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /** Null when the file can't be read. */
    public static String readFileToString(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return null;
        }
    }
}

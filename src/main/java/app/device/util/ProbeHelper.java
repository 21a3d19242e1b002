/*
 * Stateless static helpers shared by the device probes. They cover permission checks, root,
 * emulator and build checks that read files and Build fields, and FlatBuffers string helpers. The
 * checks return booleans or counts, and toFlag turns a boolean into the byte stored in the record.
 */
package app.device.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Build;

import com.google.flatbuffers.FlatBufferBuilder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.List;

/**
 * Checks and FlatBuffers helpers shared by the device probes.
 */
public final class ProbeHelper {
    /**
     * Both values are computed once, when the class loads, from the running API level.
     */
    public static final boolean supportsCamera2 = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    public static final boolean supportsSensorStringType = Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH;

    /**
     * The paths are checked in order, and the first one that exists ends the search.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su",
            "/system/sbin/su", "/vendor/bin/su", "/su/bin/su"};

    public static boolean hasPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    // A null string is written as no reference (0).
    public static int createStringRef(FlatBufferBuilder message, String s) {
        return s == null ? 0 : message.createString(s);
    }

    /**
     * A null entry becomes 0 at its own index, so the array matches the list one to one. An empty
     * list gives an empty array.
     */
    public static int[] createStringRefs(FlatBufferBuilder message, List<String> list) {
        int[] refs = new int[list.size()];
        for (int i = 0; i < refs.length; i++) {
            refs[i] = createStringRef(message, list.get(i));
        }
        return refs;
    }

    public static boolean isDeviceRooted(Context context) {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    // Counts the build.prop lines that mark a debuggable or insecure build.
    public static int checkBuildProp() {
        int count = 0;
        try (BufferedReader reader = new BufferedReader(new FileReader("/system/build.prop"))) {
            for (String line; (line = reader.readLine()) != null; ) {
                // All spaces are removed before matching, so "ro.secure = 0" also counts. Each
                // matching line adds one; for example, both lines present give 2.
                line = line.replace(" ", "");
                if (line.equals("ro.debuggable=1") || line.equals("ro.secure=0")) {
                    count++;
                }
            }
        } catch (Exception ignored) {
        }
        // A missing or unreadable file returns the count reached so far, which is 0 if the file
        // could not be opened.
        return count;
    }

    public static boolean checkBuildTags(Context context) {
        // Build.TAGS can be null, hence the null test before contains; the context is not used.
        return Build.TAGS != null && Build.TAGS.contains("test-keys");
    }

    public static boolean isQemuEmulator(Context context) {
        return Build.HARDWARE.contains("goldfish") || Build.HARDWARE.contains("ranchu")
                || new File("/dev/qemu_pipe").exists();
    }

    @SuppressWarnings("deprecation")
    public static boolean hasOrientationSensor(Context context) {
        SensorManager manager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // getSystemService can return null, and in that case the answer is false.
        return manager != null && manager.getDefaultSensor(Sensor.TYPE_ORIENTATION) != null;
    }

    public static byte toFlag(boolean value) {
        return (byte) (value ? 1 : 0);
    }

    public static String getKernelVersion() {
        // On Android this property holds the kernel release; if the property is absent, the result
        // is an empty string.
        return System.getProperty("os.version", "");
    }
}

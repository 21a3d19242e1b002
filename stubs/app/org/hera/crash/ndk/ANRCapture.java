// Stand-in for the hera crash SDK's native ANR capture (org.hera.crash.ndk, a native library that is
// not here): there is nothing native to start.
package org.hera.crash.ndk;

public final class ANRCapture {
    private ANRCapture() {
    }

    public static void nativeInit() {
    }
}

/*
 * Holds one volatile flag, so readiness set on the init thread is visible on every other thread;
 * SdkCore.init sets it.
 */
package org.zenvenix.facade.state;

/**
 * Whether Sdk.initSdk has run in this process.
 */
public final class SdkState {
    private static volatile boolean ready;

    private SdkState() {
    }

    public static boolean isReady() {
        return ready;
    }

    public static void setReady(boolean value) {
        ready = value;
    }
}

/*
 * Runs one-time setup of OodInfo and then OdinCore with the application and the chosen
 * ConfigSource class, guarded by an atomic flag so that repeat calls do nothing.
 */
package org.elrotec;

import odin.core.internal.OdinCore;
import odin.core.internal.OodInfo;

import android.app.Application;

import androidx.annotation.MainThread;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Odin Init
 */
public class OdinInitializer {

    private static AtomicBoolean initialized = new AtomicBoolean(false);

    private static boolean enabled = false;

    @MainThread
    public static void initialize(Application application, Class<? extends ConfigSource> configSourceClass) {
        // getAndSet lets only the first caller through, even under a race; the flag is set before
        // setup runs, so isInitialized is true even if setup throws.
        if (initialized.getAndSet(true)) {
            return;
        }
        OodInfo.init(application);
        OdinCore.setup(application, configSourceClass);
    }

    public static boolean isInitialized() {
        return initialized.get();
    }

    public static boolean isEnabled() {
        return enabled;
    }

}

/*
 * A static slot for the register config. XrgClient.init does nothing until init here has stored a
 * non-null config.
 */
package org.teltabex.xrg;

/**
 * Holds the app's register config; XrgClient registers with it once privacy consent is given.
 */
public final class RegisterClient {
    private static volatile BaseRegisterConfig config;

    public static void init(BaseRegisterConfig registerConfig) {
        config = registerConfig;
    }

    static BaseRegisterConfig getConfig() {
        return config;
    }
}

/*
 * Lazily cached remote flags. ENABLE_ALEX reads the alex_enable key.
 */
package org.zenlatec.analytics;

import org.zenvenix.facade.Sdk;

/**
 * Remote switches of the analytics SDK: a switch is on unless the config sets its key to "0". The
 * value is read once per process.
 */
public enum FeatureSwitch {
    ENABLE_ALEX("alex_enable");

    private final String key;
    private volatile Boolean enabled;

    FeatureSwitch(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        if (enabled == null) {
            // A missing key defaults to "1". Any value other than "0" enables; for example,
            // "false" still enables.
            enabled = !"0".equals(Sdk.getStringConfig(key, "1"));
        }
        return enabled;
    }
}

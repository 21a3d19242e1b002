package org.zenlatec.analytics;

import org.zenvenix.facade.Sdk;

/**
 * Remote switches of the analytics SDK: a switch is on unless the config sets its key to "0".
 */
public enum FeatureSwitch {
    ENABLE_ALEX("alex_enable");

    private final String key;

    FeatureSwitch(String key) {
        this.key = key;
    }

    public boolean isEnabled() {
        return !"0".equals(Sdk.getStringConfig(key, "1"));
    }
}

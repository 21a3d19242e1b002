/*
 * Turns the remote string config switch_state into an int, using "-1" as the default when the key
 * is missing.
 */
package org.zenvenix.facade.config;

import org.zenvenix.facade.Sdk;

public final class ConfigCenter {
    private ConfigCenter() {
    }

    /**
     * The switch from config key "switch_state": 1 on, 0 off, -1 when unset or not a number.
     */
    public static int getSwitchState() {
        try {
            return Integer.parseInt(Sdk.getStringConfig("switch_state", "-1"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}

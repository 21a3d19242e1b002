/*
 * Supplies a fixed TagConfig: always enabled, allowed whenever FeatureGate reports open, a base
 * URL decoded by StringDecoder from an empty byte array, and null extra and channel values.
 */
package org.teltabex.xut;

import org.zenvenix.facade.util.FeatureGate;
import org.zenvenix.facade.util.StringDecoder;

public class DefaultConfig implements TagConfig {

    private static final byte[] EMPTY_BYTES = {};

    @Override
    public boolean isAllowed() {
        return FeatureGate.isOpen();
    }

    @Override
    public String getBaseUrl() {
        return StringDecoder.decode(EMPTY_BYTES);
    }

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public String getExtra() {
        // Callers reading extra or channel from this config must handle null.
        return null;
    }

    @Override
    public String getChannel() {
        return null;
    }
}

/*
 * Maps the persistent psri value to a bucket through its String hash, and opens the gate when that
 * bucket is under the percentage; the same device always lands in the same bucket.
 */
package org.zenvenix.facade.util;

import android.content.Context;

import org.zenvenix.facade.DeviceIdentity;
import org.zenvenix.facade.Sdk;

/**
 * A sampling gate: a device is in when its stable bucket (0-99, from the persistent identity of
 * DeviceIdentity) is below the given percentage.
 */
public final class FeatureGate {
    private FeatureGate() {
    }

    public static boolean isOpen(Context context, int percent) {
        String id = DeviceIdentity.getIdentityMap(context).get("psri");
        // floorMod keeps the bucket in 0-99 even for negative hashes; e.g. hash -7 gives 93, which
        // is open only for a percent above 93.
        return Math.floorMod(id.hashCode(), 100) < percent;
    }

    /**
     * The gate at the full rate.
     */
    public static boolean isOpen() {
        // With 100 every bucket passes, so the gate is open whenever the identity can be read.
        return isOpen(Sdk.getContext(), 100);
    }
}

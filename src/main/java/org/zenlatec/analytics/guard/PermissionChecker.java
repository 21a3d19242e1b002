/*
 * Gatekeeping predicates for analytics, each answered by FeatureGate.isOpen with a context and a
 * number. The five has*Permission checks and isDeviceAllowed pass 1. isInSampleRate passes a
 * sample rate read from SDK string config.
 */
package org.zenlatec.analytics.guard;

import android.content.Context;
import android.text.TextUtils;

import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.util.FeatureGate;

public class PermissionChecker {
    public static boolean hasQuaternaryPermission(Context context) {
        return FeatureGate.isOpen(context, 1);
    }

    public static boolean hasQuinaryPermission(Context context) {
        return FeatureGate.isOpen(context, 1);

    }

    public static boolean isInSampleRate() {

        // The rate falls back to 100 when the config string is empty or not an integer: "abc"
        // gives 100 and "25" gives 25.
        String value = Sdk.getStringConfig("", "");
        int sampleRate;
        if (!TextUtils.isEmpty(value)) {
            try {
                sampleRate = Integer.parseInt(value);
            } catch (Exception e) {
                sampleRate = 100;
            }
        } else {
            sampleRate = 100;
        }


        return FeatureGate.isOpen(Sdk.getContext(), sampleRate);
    }

    public static boolean isDeviceAllowed() {
        // Debuggable builds return true without consulting the gate.
        if (Sdk.isDebuggable()) {
            return true;
        }
        return FeatureGate.isOpen(Sdk.getContext(), 1);
    }

    public static boolean hasPrimaryPermission(Context context) {
        return FeatureGate.isOpen(context, 1);
    }

    public static boolean hasSecondaryPermission(Context context) {
        return FeatureGate.isOpen(context, 1);
    }

    public static boolean hasTertiaryPermission(Context context) {
        return FeatureGate.isOpen(context, 1);
    }
}

package org.zenlatec.analytics.guard;

import android.content.Context;
import android.text.TextUtils;

import org.zenvenix.facade.util.FeatureGate;
import org.zenvenix.facade.util.ReportGate;

public class PermissionChecker {
    public static boolean hasQuaternaryPermission(Context context) {
        return ReportGate.isOpen(context, 1);
    }

    public static boolean hasQuinaryPermission(Context context) {
        return ReportGate.isOpen(context, 1);

    }

    public static boolean isInSampleRate() {

        String value = org.zenvenix.facade.SdkCore.getConfig("", "");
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


        return FeatureGate.isOpen(org.zenvenix.facade.SdkCore.getContext(), sampleRate);
    }

    public static boolean isDeviceAllowed() {
        if (org.zenvenix.facade.SdkCore.isDebuggable()) {
            return true;
        }
        return FeatureGate.isOpen(org.zenvenix.facade.SdkCore.getContext(), 1);
    }

    public static boolean hasPrimaryPermission(Context context) {
        return ReportGate.isOpen(context, 1);
    }

    public static boolean hasSecondaryPermission(Context context) {
        return FeatureGate.isOpen(context, 1);
    }

    public static boolean hasTertiaryPermission(Context context) {
        return FeatureGate.isOpen(context, 1);
    }
}

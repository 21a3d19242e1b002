/*
 * Classifies the installer package that the PackageManager reports. A name in APP_STORES gives
 * APP_STORE, any other name gives NON_APP_STORE, and no name or a failed lookup gives UNKNOWN.
 */
package com.ai.aigc_avatars;

import android.content.Context;

import java.util.Arrays;
import java.util.List;

/**
 * Where the app was installed from, by the installer package the system reports.
 */
public final class InstallSourceDetector {
    public static final InstallSourceDetector instance = new InstallSourceDetector();

    private static final List<String> APP_STORES = Arrays.asList("com.android.vending",
            "com.huawei.appmarket", "com.xiaomi.market", "com.heytap.market", "com.oppo.market",
            "com.bbk.appstore", "com.tencent.android.qqdownloader", "com.meizu.mstore");

    private InstallSourceDetector() { }

    @SuppressWarnings("deprecation")
    public InstallSource getInstallSource(Context context) {
        String installer;
        try {
            // getInstallerPackageName is deprecated from API 30 and throws
            // IllegalArgumentException for a package it does not know. Both a throw and a null
            // result end as UNKNOWN.
            installer = context.getPackageManager().getInstallerPackageName(context.getPackageName());
        } catch (Exception e) {
            installer = null;
        }
        if (installer == null) {
            return InstallSource.UNKNOWN;
        }
        // List.contains compares whole names exactly.
        return APP_STORES.contains(installer) ? InstallSource.APP_STORE : InstallSource.NON_APP_STORE;
    }

    public enum InstallSource {
        APP_STORE,
        NON_APP_STORE,
        UNKNOWN
    }
}

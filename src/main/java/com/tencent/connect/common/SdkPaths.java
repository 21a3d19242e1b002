/*
 * Two mutable static settings: a relative directory path, which is tencent/mobileqq/opensdk where
 * the separator is a slash, and a preference key.
 */
package com.tencent.connect.common;

import java.io.File;

public class SdkPaths {
    public static String sdkDirectory =
        "tencent" + File.separator + "mobileqq" + File.separator + "opensdk";
    public static String restoreLandscapeKey = "key_restore_landscape";
}

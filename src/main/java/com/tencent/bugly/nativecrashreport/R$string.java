/*
 * Holds one resource id constant for the app_name string.
 */
package com.tencent.bugly.nativecrashreport;

public final class R$string {

    public static final int app_name = 2131755043;

    private R$string() {
    }
}

package com.alipay.sdk.DPOODOPPO.oo0i;

import android.content.Context;

import com.alipay.sdk.m.b.a;

public class OOOO {

    /**
     * Stores the flag from the application context before setting the init flag, so if the first
     * step throws, the readers below keep throwing.
     */
    public static void ODOPPoiPo(Context context) {
        com.alipay.sdk.m.m0.a.e(context);
    }

    public static boolean OOOO() {
        if (!a.a) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return a.b;
    }

    /**
     * Like OOOO(), fails until init has run. Reads the value kept under "OUID".
     */
    public static String DPOODOPPO(final Context context) {
        if (!a.a) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return com.alipay.sdk.m.m0.a.b(
                context.getApplicationContext());
    }
}

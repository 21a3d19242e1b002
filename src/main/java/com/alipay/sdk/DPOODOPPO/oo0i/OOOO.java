package com.alipay.sdk.DPOODOPPO.oo0i;

import android.content.Context;

import com.alipay.sdk.DPOODOPPO.OOOO.DPOODOPPO;
import com.alipay.sdk.DPOODOPPO.OOOO.ODOPPoiPo_2;

public class OOOO {

    /**
     * Stores the flag from the application context before setting the init flag, so if the first
     * step throws, the readers below keep throwing.
     */
    public static void ODOPPoiPo(Context context) {
        DPOODOPPO.DPOODOPPO = ((ODOPPoiPo_2.DPOODOPPO) null).OOOO.DPOODOPPO(context.getApplicationContext());
        DPOODOPPO.OOOO = true;
    }

    public static boolean OOOO() {
        if (!DPOODOPPO.OOOO) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return DPOODOPPO.DPOODOPPO;
    }

    /**
     * Like OOOO(), fails until init has run. Reads the value kept under "OUID".
     */
    public static String DPOODOPPO(final Context context) {
        if (!DPOODOPPO.OOOO) {
            throw new RuntimeException("SDK Need Init First!");
        }
        return ((ODOPPoiPo_2.DPOODOPPO) null).OOOO.OOOO(
                context.getApplicationContext(),
                "OUID");
    }
}

package com.alipay.sdk.app;

public class OOOO {

    /**
     * Mutable and ONLINE by default. ODOPPoiPo() is true for either sandbox mode.
     */
    public static OOOO_2 OOOO_4 = OOOO_2.ONLINE;

    public static boolean DPOODOPPO() {
        return OOOO_4 == OOOO_2.PRE_SANDBOX;
    }


    public static boolean ODOPPoiPo() {
        return DPOODOPPO() || OOOO();
    }

    public static boolean OOOO() {
        return OOOO_4 == OOOO_2.SANDBOX;
    }

    public enum OOOO_2 {
        ONLINE, PRE_SANDBOX, SANDBOX

    }
}

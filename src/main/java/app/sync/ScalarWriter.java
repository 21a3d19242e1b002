package app.sync;

public final class ScalarWriter extends POi.ODOPPoiPo.ODOPPoiPo.DPOODOPPO {
    /**
     * Stores value under index 0 with default 0, and returns POOiiPoo0's result.
     */
    public static int writeSingleInt(POi.ODOPPoiPo.ODOPPoiPo.OOOO builder, int value) {
        builder.DoP8(1);
        builder.DoD(0, value, 0);
        return builder.POOiiPoo0();
    }
}

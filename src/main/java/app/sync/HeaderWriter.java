package app.sync;

public final class HeaderWriter extends POi.ODOPPoiPo.ODOPPoiPo.DPOODOPPO {
    public static int writeHeader(POi.ODOPPoiPo.ODOPPoiPo.OOOO builder, int field1, int field2, int field3) {
        // field1 goes to index 0, field2 to 1 and field3 to 2.
        builder.DoP8(4);
        builder.DoD(2, field3, 0);
        builder.DPi0D(1, field2, 0);
        builder.DoD(0, field1, 0);
        builder.OOOO(3, false, false);
        return builder.POOiiPoo0();
    }
}

package app.sync;

public final class FbWriterHelper extends POi.ODOPPoiPo.ODOPPoiPo.DPOODOPPO {
    public static int writeRecordHeader2(POi.ODOPPoiPo.ODOPPoiPo.OOOO builder, int slot0Value, int slot1Value) {
        // Two-slot form of writeRecordHeader3: slot 1 is written first, then slot 0, each with 0.
        builder.DoP8(2);
        builder.DoD(1, slot1Value, 0);
        builder.DoD(0, slot0Value, 0);
        return builder.POOiiPoo0();
    }
}

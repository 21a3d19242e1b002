package app.sync;

public final class FbIntVectorWriter extends POi.ODOPPoiPo.ODOPPoiPo.DPOODOPPO {

    public FbIntVectorWriter() {
    }

    public static int writeIntVector(POi.ODOPPoiPo.ODOPPoiPo.OOOO builder, int[] values) {
        // values must be non-null, since its length is read before anything is written.
        builder.OO(4, values.length, 4);

        // Each vector element is written in reverse to the builder.
        for (int i = values.length - 1; i >= 0; i--) builder.oD0iOo0ii(values[i]);
        return builder.D0();
    }

    public static int writeRecordHeader3(POi.ODOPPoiPo.ODOPPoiPo.OOOO builder, int slot0Value, int slot1Value, int slot2Value) {
        // Slots are added from the highest index to 0, each passed with 0. Slot 2 uses a different
        // builder call from slots 1 and 0.
        builder.DoP8(3);
        builder.DPi0D(2, slot2Value, 0);
        builder.DoD(1, slot1Value, 0);
        builder.DoD(0, slot0Value, 0);
        return builder.POOiiPoo0();
    }
}

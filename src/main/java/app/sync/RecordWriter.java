package app.sync;

public final class RecordWriter extends POi.ODOPPoiPo.ODOPPoiPo.DPOODOPPO {
    public static int writeIntVector(POi.ODOPPoiPo.ODOPPoiPo.OOOO builder, int[] values) {
        builder.OO(4, values.length, 4);

        // The three vector writers are identical. Each hands values to i8D0oo from the last index
        // to the first, so an empty array reaches D0 with nothing added.
        for(int i = values.length - 1; i >= 0; --i) {
            builder.i8D0oo(values[i]);
        }

        return builder.D0();
    }

    public static int writeIntVectorCopy(POi.ODOPPoiPo.ODOPPoiPo.OOOO builder, int[] values) {
        builder.OO(4, values.length, 4);

        for(int i = values.length - 1; i >= 0; --i) {
            builder.i8D0oo(values[i]);
        }

        return builder.D0();
    }

    public static int writeIntVectorPacked(POi.ODOPPoiPo.ODOPPoiPo.OOOO builder, int[] values) {
        builder.OO(4, values.length, 4);

        for(int i = values.length - 1; i >= 0; --i) {
            builder.i8D0oo(values[i]);
        }

        return builder.D0();
    }

    public static int writeRecord(POi.ODOPPoiPo.ODOPPoiPo.OOOO builder, int field0, long field2, short field3, int field4, int field5, int field6, int field7, int field8, int field9, long field10, long field11, int field12, int field13, int field14, int field15, int field16, int field17, int field18, int field19, int field20, int field21, int field22, int field23, int field24, int field25, int field26, int field27, int field28) {
        // The call passes 29 to DoP8; every slot has default 0.
        builder.DoP8(29);
        // Long values go first, then int values, and the short field3 last.
        builder.EvreRa(11, field11, 0L);
        builder.EvreRa(10, field10, 0L);
        builder.EvreRa(2, field2, 0L);
        builder.DoD(28, field28, 0);
        builder.DoD(27, field27, 0);
        builder.DoD(26, field26, 0);
        builder.DoD(25, field25, 0);
        builder.DoD(24, field24, 0);
        builder.DoD(23, field23, 0);
        builder.DoD(22, field22, 0);
        builder.DoD(21, field21, 0);
        builder.DoD(20, field20, 0);
        builder.DoD(19, field19, 0);
        builder.DoD(18, field18, 0);
        builder.DPi0D(17, field17, 0);
        builder.DPi0D(16, field16, 0);
        builder.DoD(15, field15, 0);
        builder.DoD(14, field14, 0);
        builder.DoD(13, field13, 0);
        builder.DoD(12, field12, 0);
        builder.DoD(9, field9, 0);
        builder.DPi0D(8, field8, 0);
        builder.DoD(7, field7, 0);
        builder.DoD(6, field6, 0);
        builder.DoD(5, field5, 0);
        builder.DoD(4, field4, 0);
        // Slot 1 is always written as 0; there is no parameter for it.
        builder.DoD(1, 0, 0);
        builder.DoD(0, field0, 0);
        builder.oo0i(3, field3, 0);
        return builder.POOiiPoo0();
    }
}

package app.sync;

public final class FbIntVectorWriter extends com.google.flatbuffers.Table {

    public FbIntVectorWriter() {
    }

    public static int writeIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] values) {
        // values must be non-null, since its length is read before anything is written.
        builder.startVector(4, values.length, 4);

        // Each vector element is written in reverse to the builder.
        for (int i = values.length - 1; i >= 0; i--) builder.addInt(values[i]);
        return builder.endVector();
    }

    public static int writeModule(com.google.flatbuffers.FlatBufferBuilder builder, int nameOffset, int slot1Value, int version) {
        // Slots are added from the highest index to 0, each passed with 0. Slot 2 uses a different
        // builder call from slots 1 and 0.
        builder.startTable(3);
        builder.addInt(2, version, 0);
        builder.addOffset(1, slot1Value, 0);
        builder.addOffset(0, nameOffset, 0);
        return builder.endTable();
    }
}

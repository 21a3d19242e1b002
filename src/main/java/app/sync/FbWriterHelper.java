package app.sync;

public final class FbWriterHelper extends com.google.flatbuffers.Table {
    public static int writeRecordHeader2(com.google.flatbuffers.FlatBufferBuilder builder, int slot0Value, int slot1Value) {
        // Two-slot form of FbIntVectorWriter.writeModule: slot 1 is written first, then slot 0, each with 0.
        builder.startTable(2);
        builder.addOffset(1, slot1Value, 0);
        builder.addOffset(0, slot0Value, 0);
        return builder.endTable();
    }
}

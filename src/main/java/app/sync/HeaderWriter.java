package app.sync;

public final class HeaderWriter extends com.google.flatbuffers.Table {
    public static int writeHeader(com.google.flatbuffers.FlatBufferBuilder builder, int field1, int field2, int field3) {
        // field1 goes to index 0, field2 to 1 and field3 to 2.
        builder.startTable(4);
        builder.addOffset(2, field3, 0);
        builder.addInt(1, field2, 0);
        builder.addOffset(0, field1, 0);
        builder.addBoolean(3, false, false);
        return builder.endTable();
    }
}

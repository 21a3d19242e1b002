package app.sync;

public final class ScalarWriter extends com.google.flatbuffers.Table {
    /**
     * Stores value under index 0 with default 0, and returns endTable's result.
     */
    public static int writeSingleInt(com.google.flatbuffers.FlatBufferBuilder builder, int value) {
        builder.startTable(1);
        builder.addOffset(0, value, 0);
        return builder.endTable();
    }
}

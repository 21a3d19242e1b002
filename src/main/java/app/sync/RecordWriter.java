/*
 * Serializes FlatBuffers data. Three helpers write int arrays as vectors of 4-byte offsets, and
 * writeRecord builds a 29-slot table from its arguments. Offset arguments must point at objects or
 * vectors already finished in the same builder, because FlatBuffers cannot build nested objects
 * while a table is open.
 */
package app.sync;

public final class RecordWriter extends com.google.flatbuffers.Table {
    public static int writeIntVector(com.google.flatbuffers.FlatBufferBuilder builder, int[] values) {
        // Reserves values.length elements of 4 bytes with 4-byte alignment. The builder grows back
        // to front, so adding from the last index puts values[0] first in the finished vector.
        builder.startVector(4, values.length, 4);

        // The three vector writers are identical. Each hands values to addOffset from the last index
        // to the first, so an empty array reaches endVector with nothing added.
        for(int i = values.length - 1; i >= 0; --i) {
            builder.addOffset(values[i]);
        }

        return builder.endVector();
    }

    public static int writeIntVectorCopy(com.google.flatbuffers.FlatBufferBuilder builder, int[] values) {
        builder.startVector(4, values.length, 4);

        for(int i = values.length - 1; i >= 0; --i) {
            builder.addOffset(values[i]);
        }

        return builder.endVector();
    }

    public static int writeIntVectorPacked(com.google.flatbuffers.FlatBufferBuilder builder, int[] values) {
        builder.startVector(4, values.length, 4);

        for(int i = values.length - 1; i >= 0; --i) {
            builder.addOffset(values[i]);
        }

        return builder.endVector();
    }

    /**
     * The 8-byte longs are added first, then the 4-byte offsets and ints, and the 2-byte short
     * last, which keeps alignment padding small. The builder lays out fields in the order they are
     * added.
     */
    public static int writeRecord(com.google.flatbuffers.FlatBufferBuilder builder, int field0, long field2, short field3, int field4, int field5, int field6, int field7, int field8, int field9, long field10, long field11, int field12, int field13, int field14, int field15, int field16, int field17, int field18, int field19, int field20, int field21, int field22, int field23, int field24, int field25, int field26, int field27, int field28) {
        // The call passes 29 to startTable; every slot has default 0.
        builder.startTable(29);
        builder.addLong(11, field11, 0L);
        builder.addLong(10, field10, 0L);
        builder.addLong(2, field2, 0L);
        builder.addOffset(28, field28, 0);
        builder.addOffset(27, field27, 0);
        builder.addOffset(26, field26, 0);
        builder.addOffset(25, field25, 0);
        builder.addOffset(24, field24, 0);
        builder.addOffset(23, field23, 0);
        builder.addOffset(22, field22, 0);
        builder.addOffset(21, field21, 0);
        builder.addOffset(20, field20, 0);
        builder.addOffset(19, field19, 0);
        builder.addOffset(18, field18, 0);
        builder.addInt(17, field17, 0);
        builder.addInt(16, field16, 0);
        builder.addOffset(15, field15, 0);
        builder.addOffset(14, field14, 0);
        builder.addOffset(13, field13, 0);
        builder.addOffset(12, field12, 0);
        builder.addOffset(9, field9, 0);
        builder.addInt(8, field8, 0);
        builder.addOffset(7, field7, 0);
        builder.addOffset(6, field6, 0);
        builder.addOffset(5, field5, 0);
        builder.addOffset(4, field4, 0);
        // No parameter feeds slot 1. It always receives 0, equal to its default, so it is not
        // stored.
        builder.addOffset(1, 0, 0);
        builder.addOffset(0, field0, 0);
        builder.addShort(3, field3, 0);
        return builder.endTable();
    }
}

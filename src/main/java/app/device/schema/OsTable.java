/*
 * Writes the OS table from string offsets, an ABI vector built first with createAbiVector, and a
 * short API level added last. Fields equal to 0 are left out.
 */
package app.device.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * OS table of the device record: 0 name, 1 version, 2 API level, 3 kernel, 4 ABIs.
 */
public final class OsTable {

    public static int createAbiVector(FlatBufferBuilder builder, int[] data) {
        return Vectors.offsets(builder, data);
    }

    public static int create(FlatBufferBuilder builder, int name, int version, short apiLevel, int kernel, int abi) {
        builder.startTable(5);
        builder.addOffset(4, abi, 0);
        builder.addOffset(3, kernel, 0);
        builder.addOffset(1, version, 0);
        builder.addOffset(0, name, 0);
        builder.addShort(2, apiLevel, 0);
        return builder.endTable();
    }
}

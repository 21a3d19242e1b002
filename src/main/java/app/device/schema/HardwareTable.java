/*
 * Writes a table with one string offset. An offset of 0 leaves the table with no fields.
 */
package app.device.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Hardware table of the device record: 0 hardware id.
 */
public final class HardwareTable {

    public static int create(FlatBufferBuilder builder, int hardwareId) {
        builder.startTable(1);
        builder.addOffset(0, hardwareId, 0);
        return builder.endTable();
    }
}

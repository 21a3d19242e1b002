/*
 * Writes the four-slot camera table. The two sizes are offsets of data already in the builder, and
 * the flash byte is added last, after the 4-byte fields. Fields equal to 0 are left out.
 */
package app.device.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Camera table of the device record: 0 camera count, 1 front size, 2 back size, 3 flash.
 */
public final class CameraTable {

    public static int create(FlatBufferBuilder builder, int count, int frontSize, int backSize, byte flash) {
        builder.startTable(4);
        builder.addOffset(2, backSize, 0);
        builder.addOffset(1, frontSize, 0);
        builder.addInt(0, count, 0);
        builder.addByte(3, flash, 0);
        return builder.endTable();
    }
}

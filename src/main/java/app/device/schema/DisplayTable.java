/*
 * Writes the display table from a float refresh rate and a vector of shorts, which
 * createDimensionsVector must build first.
 */
package app.device.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Display table of the device record: 0 refresh rate, 1 dimensions (width, height, dpi).
 */
public final class DisplayTable {

    public static int createDimensionsVector(FlatBufferBuilder builder, short[] data) {
        // Shorts use element size 2 and alignment 2. Elements are added last to first so they read
        // back in array order; for example {width, height, dpi} stays in that order.
        builder.startVector(2, data.length, 2);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addShort(data[i]);
        }
        return builder.endVector();
    }

    public static int create(FlatBufferBuilder builder, float refreshRate, int dimensions) {
        builder.startTable(2);
        builder.addOffset(1, dimensions, 0);
        builder.addFloat(0, refreshRate, 0);
        return builder.endTable();
    }
}

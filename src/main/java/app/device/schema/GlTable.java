/*
 * Writes the two-slot GL table from two string offsets built earlier. A 0 offset leaves that slot
 * out.
 */
package app.device.schema;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * GL table of the device record: 0 renderer, 1 version and extensions.
 */
public final class GlTable {

    public static int create(FlatBufferBuilder builder, int renderer, int all) {
        builder.startTable(2);
        builder.addOffset(1, all, 0);
        builder.addOffset(0, renderer, 0);
        return builder.endTable();
    }
}

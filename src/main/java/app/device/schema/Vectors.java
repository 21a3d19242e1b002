/*
 * Package-private helper the schema tables use to write vectors of offsets.
 */
package app.device.schema;

import com.google.flatbuffers.FlatBufferBuilder;

final class Vectors {

    // A vector of offsets (strings or tables), written last to first as FlatBuffers requires.
    static int offsets(FlatBufferBuilder builder, int[] data) {
        // Each offset takes 4 bytes with 4-byte alignment. An empty array gives an empty vector.
        builder.startVector(4, data.length, 4);
        for (int i = data.length - 1; i >= 0; i--) {
            builder.addOffset(data[i]);
        }
        return builder.endVector();
    }
}

/*
 * Builds a four-slot FlatBuffers table holding a key offset, a version code and a modules offset.
 */
package app.sync;

public final class HeaderWriter extends com.google.flatbuffers.Table {
    public static int writeHeader(com.google.flatbuffers.FlatBufferBuilder builder, int keyOffset, int versionCode, int modulesOffset) {
        // keyOffset goes to index 0, versionCode to 1 and modulesOffset to 2.
        builder.startTable(4);
        builder.addOffset(2, modulesOffset, 0);
        builder.addInt(1, versionCode, 0);
        builder.addOffset(0, keyOffset, 0);
        // false equals the slot's default, so it is not stored unless the builder forces defaults.
        builder.addBoolean(3, false, false);
        return builder.endTable();
    }
}

/*
 * Writes one three-slot item table and returns its offset. The long goes first, then the text
 * offset and the int. Fields equal to 0 are left out.
 */
package app.database.record;

import com.google.flatbuffers.FlatBufferBuilder;

/**
 * Item table: 0 type, 1 text, 2 time.
 */
public final class ItemFactory {

    public static int create(FlatBufferBuilder builder, int type, int text, long time) {
        builder.startTable(3);
        builder.addLong(2, time, 0L);
        builder.addOffset(1, text, 0);
        builder.addInt(0, type, 0);
        return builder.endTable();
    }
}

/*
 * A view that only holds a table position; init sets the position and buffer and returns this.
 */
package app.sync;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * An element of the file-list response's second vector (slot 6); the client reads none of its fields.
 */
public final class ItemGroup extends Table {
    public ItemGroup init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }
}

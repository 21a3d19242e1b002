/*
 * A FlatBuffers view of one module in the sync response. It holds a name, an int vector, an int, a
 * short, a vector of ConfigTable entries and a long. Vector getters take an index that callers
 * keep below the matching length getter.
 */
package app.sync;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

public final class ModuleTable extends Table {
    public final ModuleTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }

    public final String getName() {
        int offset = __offset(4);
        if (offset != 0) {
            return __string(offset + this.bb_pos);
        }
        return null;
    }

    public final int getCount() {
        int offset = __offset(8);
        if (offset != 0) {
            return this.bb.getInt(offset + this.bb_pos);
        }
        return 0;
    }

    public final short getFlags() {
        int offset = __offset(10);
        if (offset != 0) {
            return this.bb.getShort(offset + this.bb_pos);
        }
        return 0;
    }

    public final int getId() {
        int offset = __offset(6);
        if (offset != 0) {
            // Returns the length of the int vector in slot 1, the bound for getIdAt.
            return __vector_len(offset);
        }
        return 0;
    }

    public final int getIdAt(int i) {
        int offset = __offset(6);
        if (offset != 0) {
            // Elements are 4-byte ints, so i = 3 reads at the vector start plus 12.
            return this.bb.getInt(__vector(offset) + (i * 4));
        }
        return 0;
    }

    public final int getSize() {
        int offset = __offset(12);
        if (offset != 0) {
            return __vector_len(offset);
        }
        return 0;
    }

    public final long getTimestamp() {
        int offset = __offset(14);
        if (offset != 0) {
            return this.bb.getLong(offset + this.bb_pos);
        }
        return 0;
    }

    public final ConfigTable getEntry(int i) {
        ConfigTable table = new ConfigTable();
        int offset = __offset(12);
        if (offset != 0) {
            // Each element is a 4-byte offset; __indirect follows it to the ConfigTable, and each
            // call makes a new view.
            table.init(__indirect(__vector(offset) + (i * 4)), this.bb);
            return table;
        }
        return null;
    }
}

/*
 * A FlatBuffers view over one module entry. Slot n sits at vtable offset 4 + 2n, so slot 2 is read
 * at offset 8.
 */
package app.sync;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * One entry of a module in the sync response: key (slot 0), value (1), action (2, a byte).
 */
public final class ConfigTable extends Table {
    public ConfigTable init(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }

    public String getKey() {
        int o = __offset(4);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String getValue() {
        int o = __offset(6);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public int getAction() {
        int o = __offset(8);
        // The action byte is sign-extended into the int, and reads as 0 when absent.
        return o != 0 ? bb.get(o + bb_pos) : 0;
    }
}

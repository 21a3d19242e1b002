/*
 * A FlatBuffers view of one experiment, positioned by wrap; every getter returns null or 0 when
 * its slot is absent.
 */
package app.sync;

import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;

/**
 * One experiment of the sync response: fid (slot 0), lid (1), vid (2), the keys it holds (3),
 * its expiry time (4) and its source type (5, a byte; 1 begins it on arrival).
 */
public final class ExperimentTable extends Table {
    public ExperimentTable wrap(int i, ByteBuffer byteBuffer) {
        __reset(i, byteBuffer);
        return this;
    }

    private String string(int slot) {
        int o = __offset(slot);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    public String getId() {
        return string(4);
    }

    public String getVersion() {
        return string(6);
    }

    public String getDeviceId() {
        return string(8);
    }

    public String getItem(int i) {
        int o = __offset(10);
        // The keys vector holds 4-byte offsets to strings, so index 2 follows the offset at the
        // vector start plus 8; callers keep i below getCount.
        return o != 0 ? __string(__vector(o) + i * 4) : null;
    }

    public int getCount() {
        int o = __offset(10);
        return o != 0 ? __vector_len(o) : 0;
    }

    public long getTimestamp() {
        int o = __offset(12);
        // An absent expiry reads as 0.
        return o != 0 ? bb.getLong(o + bb_pos) : 0L;
    }

    public byte getFlags() {
        int o = __offset(14);
        // A single byte, so its signed range is -128 to 127.
        return o != 0 ? bb.get(o + bb_pos) : 0;
    }
}

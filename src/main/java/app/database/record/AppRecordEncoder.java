/*
 * Reads and writes one installed-app record as a FlatBuffers table with 13 slots. fromBuffer roots
 * a reader at the buffer's position. Each accessor looks up its slot in the vtable and returns
 * null or 0 when the slot was not written. create writes every field into a single table and
 * returns its offset for the caller to finish or nest.
 */
package app.database.record;

import com.google.flatbuffers.FlatBufferBuilder;
import com.google.flatbuffers.Table;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Installed-app record: 0 name, 1 location, 2 flags, 3 type, 4 label, 5 summary, 6 category,
 * 7 and 8 unused, 9 source time, 10 target time, 11 hash, 12 timestamp.
 */
public final class AppRecordEncoder extends Table {

    public static AppRecordEncoder fromBuffer(ByteBuffer bb) {
        // FlatBuffers data is little-endian. Setting the order here also changes the byte order of
        // the caller's buffer object.
        bb.order(ByteOrder.LITTLE_ENDIAN);
        AppRecordEncoder record = new AppRecordEncoder();
        // The first int at the position is the root table's offset relative to that position.
        // Adding the position gives the table's absolute index.
        record.__reset(bb.getInt(bb.position()) + bb.position(), bb);
        return record;
    }

    private String str(int slot) {
        // Vtable field entries start at byte 4 and take 2 bytes each, so slot 5 sits at vtable
        // offset 14. An entry of 0 means the field was not written.
        int o = __offset(4 + slot * 2);
        return o != 0 ? __string(o + bb_pos) : null;
    }

    private long num(int slot, int size) {
        int o = __offset(4 + slot * 2);
        if (o == 0) {
            return 0;
        }
        // Only sizes 1, 4 and 8 are used, and any other size reads 8 bytes. A 1-byte value is
        // sign-extended into the long.
        return size == 1 ? bb.get(o + bb_pos) : size == 4 ? bb.getInt(o + bb_pos) : bb.getLong(o + bb_pos);
    }

    public String name() { return str(0); }
    public String location() { return str(1); }
    public int flags() { return (int) num(2, 4); }
    public byte type() { return (byte) num(3, 1); }
    public String label() { return str(4); }
    public String summary() { return str(5); }
    public int category() { return (int) num(6, 4); }
    public long sourceTime() { return num(9, 8); }
    public long targetTime() { return num(10, 8); }
    public String hash() { return str(11); }
    public long timestamp() { return num(12, 8); }

    public static int create(FlatBufferBuilder builder, int name, int location, int flags, byte type,
                             int label, int summary, int category, long unused7, long unused8,
                             long sourceTime, long targetTime, int hash, long timestamp) {
        // Adds the longs first, then the 4-byte offsets and ints, then the byte, so wider fields
        // go in before narrower ones. Any value equal to its default 0 is skipped, so readers get
        // 0 or null for it. Slots 7 and 8 are still stored when non-zero.
        builder.startTable(13);
        builder.addLong(12, timestamp, 0L);
        builder.addLong(10, targetTime, 0L);
        builder.addLong(9, sourceTime, 0L);
        builder.addLong(8, unused8, 0L);
        builder.addLong(7, unused7, 0L);
        builder.addOffset(11, hash, 0);
        builder.addInt(6, category, 0);
        builder.addOffset(5, summary, 0);
        builder.addOffset(4, label, 0);
        builder.addInt(2, flags, 0);
        builder.addOffset(1, location, 0);
        builder.addOffset(0, name, 0);
        builder.addByte(3, type, 0);
        return builder.endTable();
    }
}

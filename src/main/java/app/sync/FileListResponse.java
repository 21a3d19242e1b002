/*
 * Reads the file-list response that PendingStore fetches: a status short, a vector of file
 * records, a second vector of item tables and some scalar fields. wrap places the view at the root
 * table. Each getter then looks its field up through the vtable, where slot n is at offset 4 + 2n.
 */
package app.sync;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Read-only view of one table in a little-endian buffer. When a slot's offset is 0 the field is
 * absent, and its getter returns 0 or null.
 */
public final class FileListResponse extends com.google.flatbuffers.Table {

    /**
     * This switches the caller's buffer to little-endian. The int at position is the root offset
     * relative to position, so position 8 holding 16 puts the table at 24.
     */
    public static FileListResponse wrap(ByteBuffer buffer) {
        FileListResponse record = new FileListResponse();
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        // The root offset is read with an absolute get, so the buffer's position stays where the
        // caller left it.
        record.__reset(buffer.getInt(buffer.position()) + buffer.position(), buffer);
        return record;
    }

    public short getStatus() {
        int fieldOffset = __offset(6);
        // PendingStore treats any non-zero status as an empty list.
        return fieldOffset != 0 ? bb.getShort(fieldOffset + bb_pos) : 0;
    }

    public long getLongField14() {
        int fieldOffset = __offset(14);
        return fieldOffset != 0 ? bb.getLong(fieldOffset + bb_pos) : 0L;
    }

    public String getStringField4() {
        int fieldOffset = __offset(4);
        if (fieldOffset != 0) return __string(fieldOffset + bb_pos);
        return null;
    }

    public short getShortField8() {
        int fieldOffset = __offset(8);
        return fieldOffset != 0 ? bb.getShort(fieldOffset + bb_pos) : 0;
    }

    public int getFileCount() {
        // The file-record count, which bounds getFile's index.
        int fieldOffset = __offset(10);
        return fieldOffset != 0 ? __vector_len(fieldOffset) : 0;
    }

    public int getIntField12() {
        int fieldOffset = __offset(12);
        return fieldOffset != 0 ? bb.getInt(fieldOffset + bb_pos) : 0;
    }

    /**
     * Slot 16 also yields getIntField16(). Callers keep index below it. Entries are 4 bytes apart,
     * so index 3 reads at the element start plus 12.
     */
    public ItemGroup getItemA(int index) {
        ItemGroup obj = new ItemGroup();
        int fieldOffset = __offset(16);
        if (fieldOffset == 0) return null;
        else {
            // __indirect follows the offset stored in that entry to the ItemGroup table it points
            // at.
            obj.init(__indirect(this.__vector(fieldOffset) + index * 4), this.bb);
            return obj;
        }
    }

    /**
     * This shares slot 10 with getFileCount(). Callers keep index below that value.
     */
    public FileRecordTable getFile(int index) {
        FileRecordTable obj = new FileRecordTable();
        int fieldOffset = __offset(10);
        if (fieldOffset == 0) return null;
        else {
            // reset positions the new FileRecordTable at the entry's target table and returns it,
            // so the caller gets one view per index.
            return obj.reset(__indirect(this.__vector(fieldOffset) + index * 4), this.bb);
        }
    }

    public int getIntField16() {
        int fieldOffset = __offset(16);
        return fieldOffset != 0 ? __vector_len(fieldOffset) : 0;
    }
}

/*
 * A FlatBuffers view of one file record from the file-list response. Slot n is looked up at vtable
 * offset 4 + 2n, and FileListResponse.getFile positions the view.
 */
package app.sync;

import java.nio.ByteBuffer;

/**
 * Table view placed by reset rather than by reading a root offset. Absent slots give null or 0.
 */
public final class FileRecordTable extends com.google.flatbuffers.Table {
    
    public String getMd5() {
        int fieldOffset = __offset(10);
        return fieldOffset != 0 ? __string(fieldOffset + this.bb_pos) : null;
    }

    public long getTimestamp() {
        // Slot 7, the last field: an 8-byte long read at the field's position.
        int fieldOffset = __offset(18);
        return fieldOffset != 0 ? bb.getLong(fieldOffset + this.bb_pos) : 0L;
    }

    public String getFileName() {
        int fieldOffset = __offset(4);
        return fieldOffset != 0 ? __string(fieldOffset + this.bb_pos) : null;
    }

    /**
     * Slot 1 holds a single signed byte, so the value ranges from -128 to 127 and reads as 0 when
     * absent.
     */
    public byte getFileSize() {
        int fieldOffset = __offset(6);
        return fieldOffset != 0 ? bb.get(fieldOffset + this.bb_pos) : 0;
    }

    public int getDownloadSize() {
        // Slot 4, a 4-byte int.
        int fieldOffset = __offset(12);
        return fieldOffset != 0 ? bb.getInt(fieldOffset + this.bb_pos) : 0;
    }

    public String getMediaDir() {
        int fieldOffset = __offset(14);
        return fieldOffset != 0 ? __string(fieldOffset + this.bb_pos) : null;
    }

    public String getAttribute() {
        int fieldOffset = __offset(16);
        return fieldOffset != 0 ? __string(fieldOffset + this.bb_pos) : null;
    }

    public String getDownloadUrl() {
        // Slot 2, which lies between the file name and the MD5 string in slot order.
        int fieldOffset = __offset(8);
        return fieldOffset != 0 ? __string(fieldOffset + this.bb_pos) : null;
    }

    /**
     * position is an absolute table start within buffer. This returns this, so one instance can be
     * reused across entries.
     */
    public FileRecordTable reset(int position, ByteBuffer buffer) {
        __reset(position, buffer);
        return this;
    }
}

/*
 * Reads the sync answer's root table with the FlatBuffers Table helpers. Each getter finds its
 * field's vtable slot with __offset and reads at that offset from bb_pos. Vector getters use
 * __vector and __vector_len, and element getters follow the stored 4-byte offset with __indirect
 * into a ModuleTable or ExperimentTable. No getter moves the buffer's position, so the parser can
 * call them in any order.
 */
package app.sync;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Read-only view of one table in a little-endian buffer. A slot offset of 0 means the field is
 * absent, and its getter returns 0 or null.
 */
public final class SyncResponse extends com.google.flatbuffers.Table {

    /**
     * This switches the caller's buffer to little-endian. The int at position is relative to
     * position, so position 0 holding 20 puts the table at 20.
     */
    public static SyncResponse wrap(ByteBuffer buffer) {
        SyncResponse res = new SyncResponse();
        ByteOrder newOrder = ByteOrder.LITTLE_ENDIAN;
        buffer.order(newOrder);
        // __reset records the table start in bb_pos and keeps the buffer, so every later getter
        // reads relative to that start.
        res.__reset(buffer.getInt(buffer.position()) + buffer.position(), buffer);
        return res;
    }

    public short getStatus() {
        // Field slots start at byte 4 and step by 2, so slot 6 is the second field and this
        // table's slots run from 4 to 18.
        int fieldOffset = __offset(6);
        return fieldOffset != 0 ? bb.getShort(fieldOffset + bb_pos) : 0;
    }

    public int getModuleCount() {
        int fieldOffset = __offset(14);
        return fieldOffset != 0 ? this.__vector_len(fieldOffset) : 0;
    }

    /**
     * This shares slot 14 with getModuleCount(). Callers keep index below it. The stride is 4
     * bytes, so index 2 reads at the element start plus 8.
     */
    public ModuleTable getTableAt(int index) {
        ModuleTable obj = new ModuleTable();
        int fieldOffset = this.__offset(14);
        if (fieldOffset != 0) {
            int elementIndex = this.__vector(fieldOffset) + index * 4;
            // __indirect turns the relative offset stored in the vector into the absolute position
            // of the module table.
            obj.init(__indirect(elementIndex), this.bb);
            return obj;
        } else {
            // The parser never reaches this null: with slot 14 absent getModuleCount returns 0,
            // and the loop never runs.
            return null;
        }
    }

    public String getStringField4() {
        int fieldOffset = __offset(4);
        // __string follows the stored offset to a length-prefixed UTF-8 string and decodes it.
        if (fieldOffset != 0) return __string(fieldOffset + bb_pos);
        return null;
    }

    public short getIntervalMinutes() {
        int fieldOffset = __offset(8);
        // The parser turns this value into milliseconds for the asit setting.
        return fieldOffset != 0 ? bb.getShort(fieldOffset + bb_pos) : 0;
    }

    public int getAdc() {
        int fieldOffset = __offset(10);
        return fieldOffset != 0 ? this.bb.getInt(fieldOffset + bb_pos) : 0;
    }

    public int getExperimentCount() {
        int fieldOffset = __offset(18);
        return fieldOffset != 0 ? this.__vector_len(fieldOffset) : 0;
    }

    public String getToken() {
        int fieldOffset = __offset(12);
        if (fieldOffset != 0) return __string(fieldOffset + bb_pos);
        return null;
    }

    /**
     * ItemListLoader calls this for index 0 up to getExperimentCount(), which reads the same slot 18.
     */
    public ExperimentTable getExperiment(int index) {
        ExperimentTable obj = new ExperimentTable();
        int fieldOffset = __offset(18);
        if (fieldOffset == 0) return null;
        else {
            obj.wrap(__indirect(this.__vector(fieldOffset) + index * 4), this.bb);
            return obj;
        }
    }

    public long getReportTime() {
        int fieldOffset = __offset(16);
        // The parser passes this value on to ReportLogger.reportUpdate for each offered entry.
        return fieldOffset != 0 ? bb.getLong(fieldOffset + bb_pos) : 0L;
    }
}

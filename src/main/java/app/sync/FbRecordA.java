package app.sync;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Read-only view of one table in a little-endian buffer. When a slot's offset is 0 the field is
 * absent, and its getter returns 0 or null.
 */
public final class FbRecordA extends POi.ODOPPoiPo.ODOPPoiPo.DPOODOPPO {

    /**
     * This switches the caller's buffer to little-endian. The int at position is the root offset
     * relative to position, so position 8 holding 16 puts the table at 24.
     */
    public static FbRecordA wrap(ByteBuffer buffer) {
        FbRecordA record = new FbRecordA();
        buffer.order(ByteOrder.LITTLE_ENDIAN);
        record.OOOO = buffer.getInt(buffer.position()) + buffer.position();
        record.DPOODOPPO = buffer;
        return record;
    }

    public short getShortField6() {
        int fieldOffset = DPOODOPPO(6);
        return fieldOffset != 0 ? DPOODOPPO.getShort(fieldOffset + OOOO) : 0;
    }

    public long getLongField14() {
        int fieldOffset = DPOODOPPO(14);
        return fieldOffset != 0 ? DPOODOPPO.getLong(fieldOffset + OOOO) : 0L;
    }

    public String getStringField4() {
        int fieldOffset = DPOODOPPO(4);
        if (fieldOffset != 0) return ODOPPoiPo(fieldOffset + OOOO);
        return null;
    }

    public short getShortField8() {
        int fieldOffset = DPOODOPPO(8);
        return fieldOffset != 0 ? DPOODOPPO.getShort(fieldOffset + OOOO) : 0;
    }

    public int getIntField10() {
        int fieldOffset = DPOODOPPO(10);
        return fieldOffset != 0 ? BELSABEX(fieldOffset) : 0;
    }

    public int getIntField12() {
        int fieldOffset = DPOODOPPO(12);
        return fieldOffset != 0 ? DPOODOPPO.getInt(fieldOffset + OOOO) : 0;
    }

    /**
     * Slot 16 also yields getIntField16(). Callers keep index below it. Entries are 4 bytes apart,
     * so index 3 reads at the element start plus 12.
     */
    public ItemGroup getItemA(int index) {
        ItemGroup obj = new ItemGroup();
        int fieldOffset = DPOODOPPO(16);
        if (fieldOffset == 0) return null;
        else {
            obj.init(this.OOOO(this.PO8o8i(fieldOffset) + index * 4), this.DPOODOPPO);
            return obj;
        }
    }

    /**
     * This shares slot 10 with getIntField10(). Callers keep index below that value.
     */
    public FbRecordC getItemB(int index) {
        FbRecordC obj = new FbRecordC();
        int fieldOffset = DPOODOPPO(10);
        if (fieldOffset == 0) return null;
        else {
            return obj.reset(this.OOOO(this.PO8o8i(fieldOffset) + index * 4), this.DPOODOPPO);
        }
    }

    public int getIntField16() {
        int fieldOffset = DPOODOPPO(16);
        return fieldOffset != 0 ? BELSABEX(fieldOffset) : 0;
    }
}

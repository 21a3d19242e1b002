package app.sync;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Read-only view of one table in a little-endian buffer. A slot offset of 0 means the field is
 * absent, and its getter returns 0 or null.
 */
public final class FbRecordB extends POi.ODOPPoiPo.ODOPPoiPo.DPOODOPPO {

    /**
     * This switches the caller's buffer to little-endian. The int at position is relative to
     * position, so position 0 holding 20 puts the table at 20.
     */
    public static FbRecordB wrap(ByteBuffer buffer) {
        FbRecordB res = new FbRecordB();
        ByteOrder newOrder = ByteOrder.LITTLE_ENDIAN;
        buffer.order(newOrder);
        res.OOOO = buffer.getInt(buffer.position()) + buffer.position();
        res.DPOODOPPO = buffer;
        return res;
    }

    public short getShortField6() {
        int fieldOffset = DPOODOPPO(6);
        return fieldOffset != 0 ? DPOODOPPO.getShort(fieldOffset + OOOO) : 0;
    }

    public int getIntField14() {
        int fieldOffset = DPOODOPPO(14);
        return fieldOffset != 0 ? this.BELSABEX(fieldOffset) : 0;
    }

    /**
     * This shares slot 14 with getIntField14(). Callers keep index below it. The stride is 4
     * bytes, so index 2 reads at the element start plus 8.
     */
    public BinaryTable getTableAt(int index) {
        BinaryTable obj = new BinaryTable();
        int fieldOffset = this.DPOODOPPO(14);
        if (fieldOffset != 0) {
            int elementIndex = this.PO8o8i(fieldOffset) + index * 4;
            obj.init(this.OOOO(elementIndex), this.DPOODOPPO);
            return obj;
        } else {
            return null;
        }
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
        return fieldOffset != 0 ? this.DPOODOPPO.getInt(fieldOffset + OOOO) : 0;
    }

    public int getIntField18() {
        int fieldOffset = DPOODOPPO(18);
        return fieldOffset != 0 ? this.BELSABEX(fieldOffset) : 0;
    }

    public String getStringField12() {
        int fieldOffset = DPOODOPPO(12);
        if (fieldOffset != 0) return ODOPPoiPo(fieldOffset + OOOO);
        return null;
    }

    /**
     * ItemListLoader calls this for index 0 up to getIntField18(), which reads the same slot 18.
     */
    public DeviceTable getItemC(int index) {
        DeviceTable obj = new DeviceTable();
        int fieldOffset = DPOODOPPO(18);
        if (fieldOffset == 0) return null;
        else {
            obj.wrap(this.OOOO(this.PO8o8i(fieldOffset) + index * 4), this.DPOODOPPO);
            return obj;
        }
    }

    public long getLongField16() {
        int fieldOffset = DPOODOPPO(16);
        return fieldOffset != 0 ? DPOODOPPO.getLong(fieldOffset + OOOO) : 0L;
    }
}

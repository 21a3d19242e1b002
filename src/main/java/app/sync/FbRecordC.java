package app.sync;

import java.nio.ByteBuffer;

/**
 * Table view placed by reset rather than by reading a root offset. Absent slots give null or 0.
 */
public final class FbRecordC extends POi.ODOPPoiPo.ODOPPoiPo.DPOODOPPO {
    
    public String getStringField10() {
        int fieldOffset = DPOODOPPO(10);
        return fieldOffset != 0 ? ODOPPoiPo(fieldOffset + this.OOOO) : null;
    }

    public long getLongField18() {
        int dl_off = DPOODOPPO(18);
        return dl_off != 0 ? DPOODOPPO.getLong(dl_off + this.OOOO) : 0L;
    }

    public String getStringField4() {
        int st_off = DPOODOPPO(4);
        return st_off != 0 ? ODOPPoiPo(st_off + this.OOOO) : null;
    }

    public byte getByteField6() {
        int fieldOffset = DPOODOPPO(6);
        return fieldOffset != 0 ? DPOODOPPO.get(fieldOffset + this.OOOO) : 0;
    }

    public int getIntField12() {
        int fieldOffset = DPOODOPPO(12);
        return fieldOffset != 0 ? DPOODOPPO.getInt(fieldOffset + this.OOOO) : 0;
    }

    public String getStringField14() {
        int st_off = DPOODOPPO(14);
        return st_off != 0 ? ODOPPoiPo(st_off + this.OOOO) : null;
    }

    public String getStringField16() {
        int fieldOffset = DPOODOPPO(16);
        return fieldOffset != 0 ? ODOPPoiPo(fieldOffset + this.OOOO) : null;
    }

    public String getStringField8() {
        int fieldOffset = DPOODOPPO(8);
        return fieldOffset != 0 ? ODOPPoiPo(fieldOffset + this.OOOO) : null;
    }

    /**
     * position is an absolute table start within buffer. This returns this, so one instance can be
     * reused across entries.
     */
    public FbRecordC reset(int position, ByteBuffer buffer) {
        this.OOOO = position;
        this.DPOODOPPO = buffer;
        return this;
    }
}

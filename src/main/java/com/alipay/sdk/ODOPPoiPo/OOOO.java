/*
 * Holds two public strings. ODOPPoiPo sets the field that OOOO() returns, and PO8o8i sets the
 * field that DPOODOPPO() returns.
 */
package com.alipay.sdk.ODOPPoiPo;

public class OOOO {
    public String DPOODOPPO;
    public String OOOO;

    public String DPOODOPPO() {
        return OOOO;
    }

    public void ODOPPoiPo(String key) {
        this.DPOODOPPO = key;
    }

    public String OOOO() {
        return DPOODOPPO;
    }

    public void PO8o8i(String value) {
        this.OOOO = value;
    }
}

package com.alipay.sdk.DPOODOPPO.ooo8;

import android.content.Context;
import android.content.SharedPreferences;

import com.alipay.sdk.m.q0.f;

/**
 * Wraps one SharedPreferences file. Writes go to an editor created on first use and are only saved
 * when ODOPPoiPo() commits.
 */
public class OOOO {
    public String OOOO = "";
    public SharedPreferences DPOODOPPO = null;
    public SharedPreferences.Editor ODOPPoiPo = null;
    public Context PO8o8i = null;
    public boolean BELSABEX = false;

    /**
     * With a null context, reads return "" and writes do nothing.
     */
    public OOOO(Context context, String tag, String fileName, boolean privacLocked, boolean noTimestamp) {
        this.BELSABEX = noTimestamp;
        this.OOOO = fileName;
        this.PO8o8i = context;
        if (null != this.PO8o8i) {
            DPOODOPPO = this.PO8o8i.getSharedPreferences(this.OOOO, Context.MODE_PRIVATE);
        }
    }

    /**
     * Creates the editor once, and only when the preferences exist.
     */
    private void PO8o8i() {
        if (null == ODOPPoiPo && null != DPOODOPPO) {
            ODOPPoiPo = DPOODOPPO.edit();
        }
    }

    public void DPOODOPPO(String key, String value) {
        // Empty keys are ignored.
        if (f.b(key)) {
            return;
        }
        // "t" is reserved for the commit timestamp
        if (key.equals("t")) {
            return;
        }
        PO8o8i();
        if (null == ODOPPoiPo) {
            return;
        }
        ODOPPoiPo.putString(key, value);
    }

    public void BELSABEX(String key) {
        if (f.b(key)) {
            return;
        }
        if (key.equals("t")) {
            return;
        }
        PO8o8i();
        if (null == ODOPPoiPo) {
            return;
        }
        ODOPPoiPo.remove(key);
    }

    /**
     * Commits pending edits and writes the current millis under "t" unless BELSABEX is set. Returns
     * true when nothing was pending.
     */
    public boolean ODOPPoiPo() {
        boolean ret = true;
        long t = System.currentTimeMillis();
        if (null != ODOPPoiPo) {
            if (!BELSABEX && null != DPOODOPPO) {
                ODOPPoiPo.putLong("t", t);
            }
            ret = ODOPPoiPo.commit();
        }
        if (null != DPOODOPPO && null != PO8o8i) {
            DPOODOPPO = PO8o8i.getSharedPreferences(this.OOOO, Context.MODE_PRIVATE);
        }
        return ret;
    }

    /**
     * Returns "" when the file is unavailable or the stored value is missing or empty.
     */
    public String OOOO(String key) {
        if (null != DPOODOPPO) {
            String lastCid = DPOODOPPO.getString(key, "");
            if (!f.b(lastCid)) {
                return lastCid;
            }
        }
        return "";
    }
}

/*
 * Looks up the OAID, caches it, and reports whether the first lookup produced an id.
 */
package org.ralrorex.mittmdid.help;

import android.text.TextUtils;

import com.bun.miitmdid.core.MdidSdkHelper;

import org.zenvenix.facade.Sdk;

/**
 * The device's OAID from the vendor's OAID service, asked once per process.
 */
public final class MiitHelper {
    private static volatile String oaid;

    public static String getOAID() {
        // A null id leaves the cache unset, so the next call queries and reports again. An empty
        // id is cached and reported as -1.
        if (oaid == null) {
            String id = MdidSdkHelper.getOAID(Sdk.getContext());
            EventReporter.sendEvent("get_oaid", TextUtils.isEmpty(id) ? "-1" : "0");
            oaid = id;
        }
        return oaid;
    }
}

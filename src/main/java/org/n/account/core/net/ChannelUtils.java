/*
 * Returns the channel value stored in ShareDataStore under a fixed key.
 */
package org.n.account.core.net;

import android.content.Context;

import org.n.account.core.data.ShareDataStore;

public class ChannelUtils {
    /**
     * 获取渠道
     */
    public static String getChannel(Context ctx) {
        return ShareDataStore.getValue(ctx, "rf_pa_iit_channel");
    }
}

/*
 * Starts RefundH5Activity, adding the refund URL from the module config as the url extra only when
 * a remote config integer, defaulting to 1, is not 1; non-activity contexts also get a new-task
 * flag.
 */
package com.brilaria.lazyprofit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.brilaria.lazyprofit.IapModule;

import org.dorravio.client.RemoteConfig;

public final class RefundH5Launcher {

    public static final void launch(Context context) {
        Intent intent = new Intent(context, RefundH5Activity.class);
        if (RemoteConfig.getInt("VGDBs7p", 1) != 1) {
            intent.putExtra("url", IapModule.Companion.getConfig().getRefundUrl());

        }
        // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity context
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

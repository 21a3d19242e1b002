/*
 * Starts VipBuyActivity with its display and loading options passed as intent extras, adding the
 * new-task flag when the caller is not an activity.
 */
package com.brilaria.lazyprofit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import com.brilaria.lazyprofit.DialogStyle;

public final class VipBuyLauncher {
    /**
     * The boxed arguments resolve to the Serializable putExtra overload, so a null is stored under
     * its key rather than left out, and the receiver must read them back as the same boxed types.
     */
    public static final void launch(Context context, String fromSource, String page, @DrawableRes Integer loadingDrawableId, DialogStyle loadingFailConfig, Float height,
                                    @StyleRes Integer style) {
        Intent intent = new Intent(context, VipBuyActivity.class);
        intent.putExtra("from_source", fromSource);
        intent.putExtra("page", page);
        intent.putExtra("height", height);
        intent.putExtra("style", style);
        intent.putExtra("loadingDrawableID", loadingDrawableId);
        // Each of the three loading-fail IDs is taken from the DialogStyle only when one is given;
        // with no style all three extras are null.
        intent.putExtra("loadingFailFullViewLayoutID", loadingFailConfig != null ? Integer.valueOf(loadingFailConfig.getLoadingFailLayoutId()) : null);
        intent.putExtra("retryViewID", loadingFailConfig != null ? Integer.valueOf(loadingFailConfig.getRetryViewId()) : null);
        intent.putExtra("exitViewID", loadingFailConfig != null ? Integer.valueOf(loadingFailConfig.getExitViewId()) : null);
        // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity context
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}

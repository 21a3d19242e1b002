package com.brilaria.lazyprofit.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.DrawableRes;
import androidx.annotation.StyleRes;

import com.brilaria.lazyprofit.DialogStyle;

public final class VipBuyLauncher {
    public static final void launch(Context context, String str, String str2, @DrawableRes Integer num, DialogStyle loadingFailConfig, Float f,
                                    @StyleRes Integer num2) {
        Intent intent = new Intent(context, VipBuyActivity.class);
        intent.putExtra("from_source", str);
        intent.putExtra("page", str2);
        // Boxed Integer and Float values select the Serializable putExtra overload, so a null is
        // stored as a null extra instead of failing on unboxing.
        intent.putExtra("height", f);
        intent.putExtra("style", num2);
        intent.putExtra("loadingDrawableID", num);
        // With a null config all three loading-fail extras are null.
        intent.putExtra("loadingFailFullViewLayoutID", loadingFailConfig != null ? Integer.valueOf(loadingFailConfig.getLoadingFailLayoutId()) : null);
        intent.putExtra("retryViewID", loadingFailConfig != null ? Integer.valueOf(loadingFailConfig.getRetryViewId()) : null);
        intent.putExtra("exitViewID", loadingFailConfig != null ? Integer.valueOf(loadingFailConfig.getExitViewId()) : null);
        // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity context
        if (!(context instanceof Activity)) {
            intent.addFlags(268435456);
        }
        context.startActivity(intent);
    }
}

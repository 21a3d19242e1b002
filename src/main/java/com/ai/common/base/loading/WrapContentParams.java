package com.ai.common.base.loading;

import android.widget.LinearLayout;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * A shared stateless supplier; each invoke builds new params with WRAP_CONTENT. The lazy in LoadingView then
 * reuses that result.
 */
final class WrapContentParams extends Lambda<LinearLayout.LayoutParams> implements Function0<LinearLayout.LayoutParams> {
    public static final WrapContentParams INSTANCE = new WrapContentParams();

    WrapContentParams() {
        super(0);
    }

    @Override
    public final LinearLayout.LayoutParams invoke() {
        return new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    }
}

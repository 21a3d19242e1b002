/*
 * Forwards each result type and its extras from the common AppContext straight to
 * ResultDispatcher, unchanged.
 */
package com.ai.aigc_avatars.iap;

import android.os.Bundle;

import com.ai.common.AppContext;
import com.ai.common.event.ResultDispatcher;

public final class CommonCallback implements AppContext.ResultCallback {
    CommonCallback() { }

    @Override
    public void onResult(int resultType, Bundle extras) {
        ResultDispatcher.dispatch(resultType, extras);
    }
}

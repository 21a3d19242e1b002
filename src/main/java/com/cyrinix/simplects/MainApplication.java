package com.cyrinix.simplects;

import android.app.Application;
import android.content.res.Resources;

import com.ai.aigc_avatars.iap.AnalyticsConfig;
import com.ai.aigc_avatars.iap.TokenConfig;

import org.zenvenix.facade.Sdk;

/**
 * The app's start: runs each part's set-up in the order the parts imply, before any screen opens.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Resources res = getResources();
        Sdk.initSdk(this, res.getInteger(R.integer.sdk_product_id), getString(R.string.sdk_app_key),
                res.getBoolean(R.bool.sdk_debug), getString(R.string.sdk_channel_id),
                res.getInteger(R.integer.sdk_region), res.getInteger(R.integer.sdk_platform_id));
        TokenConfig.INSTANCE.init();
        AnalyticsConfig.INSTANCE.init(this);
    }
}

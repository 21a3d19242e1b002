/*
 * Runs the app's start-up in a fixed order when the process starts. The base SDK goes first, with
 * its settings taken from resources. Then come the token, request, registration, analytics, app
 * and payment set-ups, the API client's cookie signing, and the keyword store. The steps that need
 * privacy consent run here only if consent was stored earlier; otherwise MainActivity runs them
 * later.
 */
package com.cyrinix.simplects;

import android.app.Application;
import android.content.res.Resources;

import com.ai.aigc_avatars.iap.AnalyticsConfig;
import com.ai.account.AccountManager;
import com.ai.aigc_avatars.iap.NoxSdkConfig;
import com.ai.aigc_avatars.iap.AppInit;
import com.ai.aigc_avatars.iap.OdinRequestConfig;
import com.ai.aigc_avatars.iap.RegisterConfig;
import com.ai.aigc_avatars.vip.AppIapConfig;
import com.brilaria.lazyprofit.IapModule;
import com.brilaria.lazyprofit.net.ApiClient;
import com.ai.aigc_avatars.iap.TokenConfig;
import com.ai.aigc_avatars.iap.UserPrivacyStore;
import com.ai.aigc_avatars.iap.UserTagConfig;
import com.ai.aigc_avatars.startup.SdkInitializer;

import org.elrotec.OdinInitializer;
import org.teltabex.xut.KeywordStore;
import org.zenvenix.facade.Sdk;

/**
 * The app's start: runs each part's set-up in the order the parts imply, before any screen opens.
 */
public class MainApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        Resources res = getResources();
        // Every argument comes from app resources, so the product id, key, debug flag, channel,
        // region and platform can differ per build.
        Sdk.initSdk(this, res.getInteger(R.integer.sdk_product_id), getString(R.string.sdk_app_key),
                res.getBoolean(R.bool.sdk_debug), getString(R.string.sdk_channel_id),
                res.getInteger(R.integer.sdk_region), res.getInteger(R.integer.sdk_platform_id));
        SdkInitializer.INSTANCE.setWebViewDataSuffix(this);
        TokenConfig.INSTANCE.init();
        OdinInitializer.initialize(this, OdinRequestConfig.class);
        RegisterConfig.INSTANCE.init();
        AnalyticsConfig.INSTANCE.init(this);
        AppInit.INSTANCE.init(this);
        IapModule.Companion.init(new AppIapConfig(this));
        // The provider is a lambda, so signing runs on each request, through AccountManager with
        // this application as context.
        ApiClient.cookieProvider = data -> AccountManager.INSTANCE.signData(this, data);
        KeywordStore.init(new UserTagConfig());
        // the start that waits for privacy consent runs at once when consent was given before
        if (UserPrivacyStore.INSTANCE.isPrivacyAgreed(this)) {
            startAfterConsent(this);
        }
    }

    /**
     * The start that waits for the user's privacy consent (given on MainActivity's com.ai/privacy).
     */
    static void startAfterConsent(Application app) {
        // Both callers check stored consent first, so within a process this runs at most once, as
        // long as the store keeps the flag.
        SdkInitializer.INSTANCE.initSdk(app);
        SdkInitializer.INSTANCE.initNox(app);
        NoxSdkConfig.setConsent(true);
    }
}

package com.ai.aigc_avatars.iap;

import android.app.Application;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.zenlatec.analytics.AnalyticsSdk;
import org.zenlatec.analytics.BaseAnalyticsConfig;

public final class AnalyticsConfig extends BaseAnalyticsConfig {
    public static final Initializer INSTANCE = new Initializer(null);

    /**
     * Base and report URLs share one host, while events go to a different host.
     */
    @Override
    public String getBaseUrl() {
        return "https://sbiz.service-host.example/v1/simple/";
    }

    @Override
    public String getReportUrl() {
        return "https://sbiz.service-host.example/phoenix/stark/put/6";
    }

    @Override
    public String getEventsUrl() {
        return "https://s.service-host.example/phoenix/events/put/6";
    }

    public static final class Initializer {
        private Initializer() { }

        public final void init(Application app) {
            // The SDK receives the class rather than an instance, so this class must stay
            // constructible by the SDK.
            AnalyticsSdk.init(app, AnalyticsConfig.class);
        }

        public Initializer(DefaultConstructorMarker marker) {
            this();
        }
    }

}

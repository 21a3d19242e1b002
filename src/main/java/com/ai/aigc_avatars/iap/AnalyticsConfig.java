/*
 * Supplies the analytics SDK with its base, report and events endpoints. Each endpoint is read
 * from base_host.prop, with a built-in URL used when the key is absent. Initializer.init hands the
 * SDK the class itself rather than an object.
 */
package com.ai.aigc_avatars.iap;

import android.app.Application;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.dorravio.config.PropReader;
import org.zenlatec.analytics.AnalyticsSdk;
import org.zenlatec.analytics.BaseAnalyticsConfig;

public final class AnalyticsConfig extends BaseAnalyticsConfig {
    public static final Initializer INSTANCE = new Initializer(null);

    /**
     * Base and report URLs share one host, while events go to a different host. base_host.prop
     * may name others.
     */
    @Override
    public String getBaseUrl() {
        return PropReader.getString("base_host.prop", "alex_base_url", "https://sbiz.service-host.example/v1/simple/");
    }

    @Override
    public String getReportUrl() {
        return PropReader.getString("base_host.prop", "alex_report_url", "https://sbiz.service-host.example/phoenix/stark/put/6");
    }

    @Override
    public String getEventsUrl() {
        return PropReader.getString("base_host.prop", "alex_events_url", "https://s.service-host.example/phoenix/events/put/6");
    }

    public static final class Initializer {
        private Initializer() { }

        /**
         * Needs an Application, not just a Context. Passing AnalyticsConfig.class lets the SDK
         * reach the URL overrides above.
         */
        public final void init(Application app) {
            AnalyticsSdk.init(app, AnalyticsConfig.class);
        }

        /**
         * The marker is ignored; it only gives the static INSTANCE a constructor to call.
         */
        public Initializer(DefaultConstructorMarker marker) {
            this();
        }
    }

}

/*
 * The static entry point to the analytics core. init must run first: it creates the app's config
 * by reflection, sets up the core, and registers the core as the facade's event handler. start
 * then turns uploading on.
 */
package org.zenlatec.analytics;

import android.app.Application;

import analytics.core.AnalyticsCore;

import org.zenlatec.analytics.core.log.api.EventLogger;
import org.zenvenix.facade.provider.Providers;

/**
 * The analytics SDK's entry: init creates the core with its channels and makes it the handler of
 * the events the Sdk facade forwards; start (after the user's consent) lets the channels upload.
 */
public final class AnalyticsSdk {
    private AnalyticsSdk() {
    }

    public static void init(Application app, Class<? extends BaseAnalyticsConfig> configClass) {
        BaseAnalyticsConfig config;
        try {
            config = configClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("analytics config " + configClass.getName() + " can't be created", e);
        }
        AnalyticsCore.init(app, config);
        Providers.setEventHandler(AnalyticsCore.getInstance());
    }

    public static void start() {
        AnalyticsCore core = AnalyticsCore.getInstance();
        // Without a core, start does nothing, and uploading waits for a later call.
        if (core != null) {
            core.start();
        }
    }

    public static EventLogger getLogger(String module) {
        // Returns a new logger on each call. The logger holds only the module name.
        return new EventLogger(module);
    }
}

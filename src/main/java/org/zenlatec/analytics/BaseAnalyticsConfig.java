/*
 * Supplies the base, report and events endpoints to AnalyticsCore, which receives an instance of
 * this config from AnalyticsSdk.init.
 */
package org.zenlatec.analytics;

/**
 * The app's analytics settings: where events and SDK logs are uploaded. AnalyticsSdk creates the
 * app's subclass itself, so a subclass keeps a public no-argument constructor.
 */
public abstract class BaseAnalyticsConfig {
    public abstract String getBaseUrl();

    public abstract String getReportUrl();

    public abstract String getEventsUrl();
}

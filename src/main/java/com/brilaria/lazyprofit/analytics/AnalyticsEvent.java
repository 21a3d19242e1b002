/*
 * Base for analytics events: each subclass supplies a code, a name and a parameter Bundle, which
 * toReportable wraps for sending.
 */
package com.brilaria.lazyprofit.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

public abstract class AnalyticsEvent {
    public abstract int getEventCode();

    @NonNull
    public abstract String getEventName();


    @NonNull
    public abstract Bundle toBundle();

    public final Reportable toReportable() {
        // The bundle is built once here, so field changes made after conversion do not reach the
        // returned Reportable.
        final Bundle bundle = toBundle();
        return new ReportableEvent(bundle) {
            @Override
            public int getEventCode() {
                return AnalyticsEvent.this.getEventCode();
            }

            @Override
            @NonNull
            public String getEventName() {
                return AnalyticsEvent.this.getEventName();
            }
        };
    }

}

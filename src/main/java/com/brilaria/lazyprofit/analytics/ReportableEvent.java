/*
 * Holds a prebuilt parameter Bundle and sends it, with the subclass's event code, through one
 * shared logger.
 */
package com.brilaria.lazyprofit.analytics;

import android.os.Bundle;

import androidx.annotation.NonNull;

public abstract class ReportableEvent implements Reportable {
    /**
     * Created once when the class loads and shared by every instance.
     */
    public static final org.zenlatec.analytics.core.log.api.EventLogger TRACKER = org.zenlatec.analytics.AnalyticsSdk.getLogger("iap");

    @NonNull
    public final Bundle bundle;

    public ReportableEvent(@NonNull Bundle bundle) {
        this.bundle = bundle;
    }

    @NonNull
    public abstract String getEventName();

    public abstract int getEventCode();

    @Override
    public final void report() {
        getEventName();
        TRACKER.logEvent(getEventCode(), bundle);

    }


}

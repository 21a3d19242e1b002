/*
 * Holds a module name and passes each event id and its params, tagged with that name, to
 * Sdk.forwardEvent.
 */
package org.zenlatec.analytics.core.log.api;

import android.os.Bundle;

import org.zenvenix.facade.Sdk;

/**
 * Logs the events of one module (its name goes with each event).
 */
public class EventLogger {
    private final String module;

    public EventLogger(String module) {
        this.module = module;
    }

    public void logEvent(int eventId, Bundle params) {
        Sdk.forwardEvent(module, eventId, params);
    }
}

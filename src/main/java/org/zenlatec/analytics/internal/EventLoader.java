/*
 * An immutable holder of an upload URL, fixed at construction and read back unchanged.
 */
package org.zenlatec.analytics.internal;

/**
 * Where the event channels upload their batches.
 */
public class EventLoader {
    private final String url;

    public EventLoader(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

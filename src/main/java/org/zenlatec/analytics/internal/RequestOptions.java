/*
 * Holds one upload url, set at construction and never changed afterwards.
 */
package org.zenlatec.analytics.internal;

/**
 * Where the SDK log channels upload their batches.
 */
public class RequestOptions {
    private final String url;

    public RequestOptions(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}

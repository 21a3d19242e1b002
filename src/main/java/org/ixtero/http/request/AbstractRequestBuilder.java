/*
 * Holds what a request builder collects (url, body, method code, callback, fetcher, hooks) and the
 * task that build() returns; subclasses supply the fluent setters that fill these package-visible
 * fields.
 */
package org.ixtero.http.request;

import java.util.List;

import org.zenvenix.core.api.task.Fetcher;
import org.ixtero.http.request.api.RequestBuilder;
import org.zenvenix.core.api.task.Callback;
import org.ixtero.http.request.api.RequestHook;
import org.zenvenix.core.api.task.RequestTask;

public abstract class AbstractRequestBuilder<T extends Object> implements RequestBuilder<T> {
    String url;
    T body;
    int method;
    Callback callback;
    RequestTask task;
    List<RequestHook> hooks;
    Fetcher fetcher;

    /**
     * task is the one that build() returns.
     */
    public AbstractRequestBuilder(RequestTask task) {
        this.task = task;
    }

}

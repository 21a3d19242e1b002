/*
 * Adapts the engine's builder names to the zenvenix RequestBuilder. setBody forwards to body, and
 * setConverter accepts a converter, drops it and returns this.
 */
package org.ixtero.http.request.api;

import org.zenvenix.core.api.task.Converter;

/**
 * The engine's builder: url and body are its own names for setUrl and setBody. HttpTask runs hooks
 * and a fetcher, no converters.
 */
public interface RequestBuilder<T> extends org.zenvenix.core.api.task.RequestBuilder<T> {
    RequestBuilder url(String url);

    RequestBuilder body(T body);

    @Override
    default RequestBuilder setBody(T body) {
        return body(body);
    }

    @Override
    default RequestBuilder setConverter(Converter converter) {
        return this;
    }
}

/*
 * Fluent builder for a request task. Each setter returns a builder for chaining, and build()
 * yields the RequestTask; the body has type REQUEST.
 */
package org.zenvenix.core.api.task;

import org.ixtero.http.request.api.RequestHook;

public interface RequestBuilder<REQUEST> {

    RequestBuilder setUrl(String url);

    RequestBuilder setCallback(Callback callback);

    RequestBuilder setConverter(Converter converter);

    RequestBuilder setFetcher(Fetcher fetcher);

    RequestBuilder setBody(REQUEST body);

    RequestBuilder setMethod(int method);

    RequestBuilder addHook(RequestHook hook);

    RequestTask build();

}

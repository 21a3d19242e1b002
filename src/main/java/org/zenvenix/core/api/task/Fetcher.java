package org.zenvenix.core.api.task;

import org.ixtero.http.request.ApiException;

/**
 * Turns a response body into T; failures surface as ApiException.
 */
public interface Fetcher<T> {
    T fetch(boolean fromCache, String body) throws ApiException;
}

package org.zenvenix.core.api.task;

import org.ixtero.http.request.ApiException;

/**
 * Performs the transfer; isPost selects the method, failures surface as ApiException.
 */
public interface Fetcher<T> {
    T fetch(boolean isPost, String body) throws ApiException;
}

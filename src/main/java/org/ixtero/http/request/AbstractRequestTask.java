/*
 * Generic base for request tasks; HttpTask fixes its body type to RequestBody.
 */
package org.ixtero.http.request;

import org.zenvenix.core.api.task.RequestTask;

public abstract class AbstractRequestTask<T> implements RequestTask<T> {
}

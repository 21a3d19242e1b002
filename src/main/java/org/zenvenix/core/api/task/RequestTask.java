/*
 * A task that exposes its builder and runs with execute().
 */
package org.zenvenix.core.api.task;

public interface RequestTask<T> {
    public RequestBuilder<T> getBuilder();
    public void execute();
}

/*
 * Callback base with empty onStart and onFinish, leaving onSuccess and onError to subclasses.
 */
package org.ixtero.http.request;

import org.zenvenix.core.api.task.Callback;

public abstract class NoOpListener<T> implements Callback<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }
}

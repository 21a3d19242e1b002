package org.ixtero.http.request;

import org.ixtero.http.request.api.RequestCallback;

/**
 * Start and finish callbacks that do nothing, for listeners needing neither.
 */
public class NoOpListener<T> implements RequestCallback<T> {
    @Override
    public void onStart() {

    }

    @Override
    public void onFinish() {

    }
}

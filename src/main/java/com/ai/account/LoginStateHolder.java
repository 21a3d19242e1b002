/*
 * Holds one static status callback that the login and redemption paths call with 1. setCallback
 * must run before those paths fire, because they call getCallback() without a null check.
 */
package com.ai.account;

public class LoginStateHolder {

    public static void setCallback(StateCallback stateCallback) {
        callback = stateCallback;
    }

    public interface StateCallback {
        public void onResult(int status);
    }

    private static StateCallback callback;

    public static StateCallback getCallback() {
        return callback;
    }

}

/*
 * Hooks that login() reports through: onStart and onFinish come from the logout step, and
 * onSuccess or onError from the login that follows it.
 */
package com.ai.account;

public interface LoginCallback {
    void onStart();
    void onSuccess(String message);
    void onError(Integer code, String message);
    void onFinish();
}

/*
 * A ResultCallback that receives results from the account SDK and drops them.
 */
package com.ai.account;

import android.os.Bundle;

import org.n.account.core.login.ResultCallback;

/**
 * Set as the SDK store. onResult ignores every result code.
 */
public final class AccountStore implements ResultCallback {

    /**
     * Package-private, so only code in this package creates it.
     */
    AccountStore() {
    }

    @Override
    public void onResult(int code, Bundle bundle) {

    }
}

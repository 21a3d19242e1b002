/*
 * Holds one process-wide AccountPartApi; once a non-null api is stored, any further init throws
 * AssertionError.
 */
package org.zenvenix.core.account;

import androidx.annotation.AnyThread;

import java.util.concurrent.atomic.AtomicReference;

import org.n.account.parts.api.AccountPartApi;

public class AccountApiHolder {
    private static final AtomicReference<AccountPartApi> api = new AtomicReference<>(null);

    @AnyThread
    public static void init(AccountPartApi api) {
        if (!AccountApiHolder.api.compareAndSet(null, api)) {
            throw new AssertionError("Init twice");
        }
    }
}

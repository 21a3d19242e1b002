/*
 * Wraps a plain Context for handlers that need no Activity; the factory uses it for login type 11.
 */
package org.n.account.core.login;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

public class ContextHost implements ContextProvider {
    Context context;

    public ContextHost(Context context) {
        this.context = context;
    }


    @Override
    public Context getContext() {
        return context;
    }

    /**
     * These three calls do nothing, so a handler given this host cannot launch screens or request
     * permissions through it.
     */
    public void startActivityForResult(Intent intent, int requestCode) {
    }

    public void startActivity(Intent intent) {
    }

    public void requestPermissions(@NonNull String[] permissions, int requestCode) {
    }
}

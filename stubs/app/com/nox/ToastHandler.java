// Stand-in for the self-update SDK's (Nox's) toast type, which no registry serves: shows a toast about an update.
package com.nox;

import android.content.Context;

import com.nox.model.UpdateInfo;

public interface ToastHandler {
    void show(Context context, UpdateInfo info);
}

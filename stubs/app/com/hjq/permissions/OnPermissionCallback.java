// Replacement for XXPermissions (com.hjq.permissions; no registry here serves it): the members the app calls, over Android's own permission calls.
package com.hjq.permissions;

import java.util.List;

/** The answer to a request: the granted ones (all: every one asked), or the denied ones (never: some may not be asked again). */
public interface OnPermissionCallback {
    void onGranted(List<String> permissions, boolean all);

    void onDenied(List<String> permissions, boolean never);
}

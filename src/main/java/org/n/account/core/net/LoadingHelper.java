/*
 * Both calls check isShowing first, so a repeated show or hide does nothing more. A
 * RuntimeException from a window that can no longer display is swallowed.
 */
package org.n.account.core.net;

import android.app.Dialog;

/**
 * Shows and hides a loading dialog, ignoring a missing dialog and a window that is already gone.
 */
public class LoadingHelper {
    public static void show(Dialog dialog) {
        try {
            if (dialog != null && !dialog.isShowing()) dialog.show();
        } catch (RuntimeException ignore) {
        }
    }

    public static void hide(Dialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) dialog.dismiss();
        } catch (RuntimeException ignore) {
        }
    }
}

/*
 * Shows toasts through the application context, so a toast never keeps the calling activity alive.
 */
package com.ai.common.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages as toasts.
 */
public class ToastUtil {
    public static void show(Context context, String message) {
        show(context, message, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String message, int duration) {
        Toast.makeText(context.getApplicationContext(), message, duration).show();
    }

    /**
     * messageId is a string resource ID, looked up with the caller's context before the toast is
     * shown.
     */
    public static void showToast(Context context, int messageId) {
        show(context, context.getString(messageId));
    }
}

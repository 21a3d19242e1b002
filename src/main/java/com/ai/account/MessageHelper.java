package com.ai.account;

import android.content.Context;

import com.ai.common.util.ToastUtil;

/**
 * Shows short messages through MessageToast.
 */
public class MessageHelper {
    
    /**
     * Shows a short message using MessageToast
     * @param context The application context
     * @param message The message to display
     * @param duration Not used
     */
    public static void showMessage(Context context, String message, int duration) {
        // The duration argument is ignored; only context and message are passed on.
        ToastUtil.show(context, message);
    }
}

/*
 * Adjusts an activity's window flags and cutout mode so its content can cover the notch and status
 * bar area.
 */
package com.ai.common.notch;

import android.app.Activity;
import android.os.Build;
import android.view.WindowManager;

/**
 * Lets an activity's window draw into the display cutout (notch) area.
 */
public class NotchWindowHelper {
    public static void prepareNotchWindow(Activity activity) {
        // Lets the window extend past the screen's decor limits, which content needs before it can
        // be laid into the notch.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public static void setDisplayInNotch(Activity activity, boolean inNotch) {
        // Cutout modes exist only from API 28, so on older systems this method changes nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams params = activity.getWindow().getAttributes();
            params.layoutInDisplayCutoutMode = inNotch ? WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES
                    : WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_DEFAULT;
            // The changed attributes take effect only once they are written back to the window.
            activity.getWindow().setAttributes(params);
        }
    }

    public static void setNotchFullScreen(Activity activity, boolean fullScreen) {
        if (fullScreen) activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        else activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }
}

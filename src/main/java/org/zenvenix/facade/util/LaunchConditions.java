/*
 * Three checks read live system state through the SDK's context. The first asks whether this
 * process is below foreground importance on API 29 and later. The second asks whether audio is in
 * a call or communication mode, and the third whether the screen is off or locked.
 */
package org.zenvenix.facade.util;

import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.PowerManager;

import org.zenvenix.facade.Sdk;

/**
 * When a prompt activity must not be started.
 */
public final class LaunchConditions {
    private LaunchConditions() {
    }

    /**
     * From API 29 an app in the background may not start activities.
     */
    public static boolean isLaunchBlocked() {
        // Before API 29 this always answers not blocked.
        if (Build.VERSION.SDK_INT < 29) {
            return false;
        }
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // Fills the info for this process.
        ActivityManager.getMyMemoryState(info);
        // Higher importance numbers mean less important, so anything above IMPORTANCE_FOREGROUND
        // (100), e.g. IMPORTANCE_VISIBLE at 200, counts as blocked.
        return info.importance > ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * In a call.
     */
    public static boolean isUserBusy() {
        AudioManager audio = (AudioManager) Sdk.getContext().getSystemService(Context.AUDIO_SERVICE);
        int mode = audio.getMode();
        // MODE_IN_COMMUNICATION covers VoIP calls alongside ordinary phone calls.
        return mode == AudioManager.MODE_IN_CALL || mode == AudioManager.MODE_IN_COMMUNICATION;
    }

    /**
     * The screen is off or locked.
     */
    public static boolean isPromptSuppressed() {
        Context context = Sdk.getContext();
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        KeyguardManager keyguard = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
        // isInteractive is false when the screen is off, and a locked keyguard counts even with
        // the screen on.
        return !power.isInteractive() || keyguard.isKeyguardLocked();
    }
}

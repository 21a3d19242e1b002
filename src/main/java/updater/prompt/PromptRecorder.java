/*
 * Decides whether an update prompt may be shown and records prompt history in shared preferences
 * under the "nox" tag. Keys combine a prefix, the package name and the version name, so each
 * version keeps its own counts and timestamps. Force-update configs are gated only by the time
 * since the last force dismissal. Other configs are gated by a prompt count cap and the time since
 * the last dismissal. These gates change only when callers record dismissals and increment the
 * count themselves. Missing timestamps read as -1 and allow a prompt.
 */
package updater.prompt;

import android.content.Context;
import android.text.TextUtils;

import com.nox.core.Nox;

import java.util.Arrays;

import org.homeplanet.sharedpref.SharedPref;

/**
 * A class which could store if an install prompt should be shown
 */
public class PromptRecorder {


    /**
     * 增加计数
     * 不关心哪些周期增加
     */
    public static synchronized void incrementCount(Context context, com.nox.model.UpdateInfo buildConfig) {
        // This is a read-modify-write, and the class lock stops two concurrent increments from
        // writing the same value. A version with no stored count starts at 0 and becomes 1.
        int count = getCount(context,buildConfig);
        SharedPref.putInt(context,PrefKeys.appTag,PrefKeys.buildCountKey(buildConfig),count + 1);
    }

    /**
     * 是否达到时间间隔
     */
    private static boolean isIntervalElapsed(Context context, com.nox.model.UpdateInfo buildConfig) {
        // shouldShowPrompt only calls this for force updates, so a non-force config never gets
        // past this check.
        if(!buildConfig.isForceUpdate()) {
            return false;
        }
        long dismissTime = getForceDismissTime(context, buildConfig);
        // No stored force dismissal (default -1) means the prompt was never dismissed, so it
        // shows.
        if (dismissTime <= 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        long interval = Nox.getInstance().getSettings().getForcePromptInterval();
        long elapsed = now - dismissTime;
        // A dismissal time later than now gives a negative elapsed value, which also allows the
        // prompt. For example, an interval of 86,400,000 ms and a dismissal 3,600,000 ms ago gives
        // false.
        return elapsed < 0 || elapsed >= interval;
    }

    private static long getLastLoadTime(Context context, com.nox.model.UpdateInfo buildConfig) {
        return SharedPref.getLong(context, PrefKeys.appTag, PrefKeys.buildLastLoadKey(buildConfig), -1L);
    }

    /**
     * 是否已经到了数据重新刷新的时机
     */
    public static boolean isReloadDue(Context context, com.nox.model.UpdateInfo buildConfig) {
        long lastLoadTime = getLastLoadTime(context,buildConfig);
        long now = System.currentTimeMillis();
        long interval = Nox.getInstance().getSettings().getReloadInterval();
        // The -1 default makes the difference slightly larger than the current epoch time in
        // milliseconds, so a version that was never loaded is due for any ordinary interval.
        return now - lastLoadTime >= interval;
    }

    /**
     * 非强制更新时,记录提示时间
     */
    public static void recordDismissTime(Context context, com.nox.model.UpdateInfo buildConfig) {
        SharedPref.putLong(context,PrefKeys.appTag,PrefKeys.buildDismissTimeKey(buildConfig),System.currentTimeMillis());
    }

    /**
     * 外部用来确定是否应该展示的逻辑
     */
    public static boolean shouldShowPrompt(Context context, com.nox.model.UpdateInfo buildConfig) {
        return buildConfig.isForceUpdate() ? isIntervalElapsed(context, buildConfig) : isWithinLimit(context, buildConfig);
    }

    /**
     * 强制安装之后,记录时间
     */
    public static void recordForceDismiss(Context context, com.nox.model.UpdateInfo buildConfig) {
        // Meant for force-update configs, because buildForceDismissKey adds the package and
        // version only when isForceUpdate is true.
        SharedPref.putLong(context,PrefKeys.appTag,PrefKeys.buildForceDismissKey(buildConfig),System.currentTimeMillis());
    }

    /**
     * Returns the new value: a stored 2 is written as 3, and 3 is returned. This show counter is
     * kept apart from the count that isWithinLimit caps.
     */
    public static synchronized int incrementShowCount(Context context, com.nox.model.UpdateInfo buildConfig) {
        int count = getShowCount(context,buildConfig);
        SharedPref.putInt(context, PrefKeys.appTag,PrefKeys.buildShowCountKey(buildConfig),count + 1);
        return count + 1;
    }

    public static int getShowCount(Context context, com.nox.model.UpdateInfo buildConfig) {
        return SharedPref.getInt(context,PrefKeys.appTag,PrefKeys.buildShowCountKey(buildConfig),0);

    }

    private static int getCount(Context context, com.nox.model.UpdateInfo buildConfig) {
        return SharedPref.getInt(context,PrefKeys.appTag, PrefKeys.buildCountKey(buildConfig),0);
    }


    private static long getDismissTime(Context context, com.nox.model.UpdateInfo buildConfig) {
        return SharedPref.getLong(context,PrefKeys.appTag, PrefKeys.buildDismissTimeKey(buildConfig),-1L);
    }

    private static long getForceDismissTime(Context context, com.nox.model.UpdateInfo buildConfig) {
        return SharedPref.getLong(context,PrefKeys.appTag, PrefKeys.buildForceDismissKey(buildConfig),-1L);
    }

    private static boolean isWithinLimit(Context context, com.nox.model.UpdateInfo buildConfig) {
        if(buildConfig.isForceUpdate()) {
            return false;
        }
        // This is the count advanced by incrementCount, not the show count. With a maximum of 3, a
        // count of 3 blocks the prompt while 2 still allows it.
        long count = getCount(context,buildConfig);
        // 次数范围控制
        if (count >= Nox.getInstance().getSettings().getMaxPromptCount()) {
            return false;
        }
        long dismissTime = getDismissTime(context,buildConfig);
        // With no stored dismissal time, only the count cap applies.
        if (dismissTime <= 0) {
            return true;
        }
        long now = System.currentTimeMillis();
        long interval = Nox.getInstance().getSettings().getPromptInterval();
        long elapsed = now - dismissTime;
        return elapsed < 0 || elapsed >= interval;
    }

    /**
     * Records the current time as the last load time
     */
    public static void recordLoadTime(Context context, com.nox.model.UpdateInfo buildConfig) {
        // isReloadDue measures from this stamp, so calling this after a load defers the next
        // reload by the reload interval.
        SharedPref.putLong(context,PrefKeys.appTag,PrefKeys.buildLastLoadKey(buildConfig),System.currentTimeMillis());
    }

    /**
     * These prefixes and the app tag form the storage layout. Changing any of them leaves values
     * already stored under the old keys unread.
     */
    private static class PrefKeys {
        static String countKeyPrefix = "T_C_N_S";
        static String lastLoadKeyPrefix = "T_S_N";
        static String dismissTimeKeyPrefix = "T_S_D";
        static String appTag = "nox";
        static String forceDismissKeyPrefix = "T_S_F_D";
        static String showCountKeyPrefix = "T_I_L";

        static String buildDismissTimeKey(com.nox.model.UpdateInfo buildConfig) {
            // For example, package p and version 1.0 give the dismiss prefix, p and 1.0 joined by
            // underscores.
            return TextUtils.join("_", Arrays.asList(dismissTimeKeyPrefix, buildConfig.packageName, buildConfig.versionName));
        }

        static String buildShowCountKey(com.nox.model.UpdateInfo buildConfig) {
            // Key for the count from incrementShowCount. It stays distinct from buildLastLoadKey,
            // which uses lastLoadKeyPrefix.
            return TextUtils.join("_", Arrays.asList(showCountKeyPrefix, buildConfig.packageName,buildConfig.versionName));
        }

        static String buildForceDismissKey(com.nox.model.UpdateInfo buildConfig) {
            return buildConfig.isForceUpdate() ? TextUtils.join("_", Arrays.asList(forceDismissKeyPrefix, buildConfig.packageName,buildConfig.versionName)) : "";
        }

        static String buildCountKey(com.nox.model.UpdateInfo buildConfig) {
            return TextUtils.join("_", Arrays.asList(countKeyPrefix, buildConfig.packageName, buildConfig.versionName));
        }

        static String buildLastLoadKey(com.nox.model.UpdateInfo buildConfig) {
            return TextUtils.join("_", Arrays.asList(lastLoadKeyPrefix, buildConfig.packageName,buildConfig.versionName));
        }

    }
}

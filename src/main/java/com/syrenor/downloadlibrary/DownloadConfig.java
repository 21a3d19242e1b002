/*
 * Supplies download limits and intent action names. Each limit is read from the settings held by
 * the DownloadManager instance for the given Context. A fixed default is used when those settings
 * are null, and for some values also when they fall out of range. Action names are built by
 * appending a fixed suffix to a package name.
 */
package com.syrenor.downloadlibrary;

import android.content.Context;

/**
 * 记录一些配置的静态类
 */
public class DownloadConfig {
    /**
     * 默认的重试次数
     */
    private static int defaultRetry = 3;

    /**
     * 默认的最长等待时间
     */
    private static int defaultMaxWait = 30;

    /**
     * 获取重试次数
     * @param context Context
     * @return 重试次数
     */
    public static int getRetryCount(Context context) {
        // A configured value outside 1..60, such as 0 or 75, falls back to the default of 3, while
        // a configured 10 is returned as is.
        int retry = defaultRetry;
        DownloadSettings settings = DownloadManager.getInstance(context).getSettings();
        if (settings != null && settings.retryCount <= 60 && settings.retryCount > 0) {
            retry = settings.retryCount;
        }
        return retry;
    }

    /**
     * 获取最长等待时间
     * @return 最长等待时间
     */
    static int getDefaultMaxWait() {
        // Returns the fixed 30 whatever the settings hold, unlike the Context-based getters.
        return defaultMaxWait;
    }

    /**
     * 获取超时时间
     * @param context Context
     * @return 超时时间
     */
    public static int getTimeoutMillis(Context context) {
        DownloadSettings settings = DownloadManager.getInstance(context).getSettings();
        int timeout = 60000;    // 默认60秒
        if (settings != null) {
            // There is no range check here, so a timeoutSeconds of 0 yields 0 and a value of 20
            // yields 20000 milliseconds; the 60000 default applies only when there are no
            // settings.
            timeout = settings.timeoutSeconds * 1000;
        }
        return timeout;
    }

    /**
     * 获取读超时时间
     * @param context Context
     * @return 读超时时间
     */
    public static int getReadTimeoutMillis(Context context) {
        DownloadSettings settings = DownloadManager.getInstance(context).getSettings();
        int timeout = 60000;    // 默认60秒
        if (settings != null) {
            // The read timeout follows the same rule as the connect timeout, converted from
            // seconds to milliseconds with no range check.
            timeout = settings.readTimeoutSeconds * 1000;
        }
        return timeout;
    }

    /**
     * 获取最大并发数
     * @param context Context
     * @return 最大并发数
     */
    public static int getMaxConcurrency(Context context) {
        DownloadSettings settings = DownloadManager.getInstance(context).getSettings();
        int maxConcurrency = 1;
        // Only the upper bound of 6 is checked, so a configured 0 or a negative number is passed
        // through, while a configured 8 falls back to 1.
        if (settings != null && settings.maxConcurrency <= 6) {
            maxConcurrency = settings.maxConcurrency;
        }
        return maxConcurrency;
    }

    /**
     * 获取缓存个数
     * @param context Context
     * @return 个数
     */
    public static int getCacheCount(Context context) {
        DownloadSettings settings = DownloadManager.getInstance(context).getSettings();
        int count = 10;
        if (settings != null) {
            // Whatever cacheCount holds is returned unchecked; the 10 applies only when no
            // settings exist.
            count = settings.cacheCount;
        }
        return count;
    }

    /**
     * For package com.example.app the result is com.example.app.okdownload.DOWNLOAD_WAKEUP, and
     * the three methods below follow the same pattern with their own suffix.
     */
    public static final String getWakeupAction(String packageName) {
        return packageName + ".okdownload.DOWNLOAD_WAKEUP";
    }

    public static final String getListAction(String packageName) {
        return packageName + ".okdownload.DOWNLOAD_LIST";
    }

    public static final String getHideAction(String packageName) {
        return packageName + ".okdownload.DOWNLOAD_HIDE";
    }

    public static final String getOpenAction(String packageName) {
        return packageName + ".okdownload.DOWNLOAD_OPEN";
    }
}

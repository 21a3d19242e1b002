/*
 * Declares a single callback that turns the details of one native crash into a CrashDetailBean.
 */
package com.tencent.bugly.crashreport.crash.jni;

import java.util.Map;

/**
 * 回调
 *
 */

public interface NativeCrashCallback {
    /**
     * Receives the crash's location, signal, stack, logs, device and process facts, raw bytes and
     * extra log entries, and returns the assembled bean.
     */
    com.tencent.bugly.crashreport.crash.CrashDetailBean buildCrashReport(String path, String threadName, long timeStamp, String signalName,
                               String codeName, String causeName, String stackTrace,
                               String logcat, String error,
                               String ip, String remoteAddress, String packageName, String processName,
                               byte[] raw, Map<String, String> externalLog,
                               boolean isRooted, boolean isDebuggable);
}

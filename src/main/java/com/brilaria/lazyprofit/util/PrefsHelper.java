/*
 * Reads and writes int, long and boolean values in a named private SharedPreferences file. Every
 * method opens the file by name through getPrefs, and writes go through getEditor and apply. The
 * static key and file names are defaults for callers to pass; no method here uses them itself.
 */
package com.brilaria.lazyprofit.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHelper {
    public static String vipStatusKey ="key_vip_status";
    public static String vipEndTimeKey ="key_vip_end_time";
    public static String prefsName = "vip_status_sp";

    // 获取SharedPreferences.Editor
    public static SharedPreferences.Editor getEditor(Context context, String prefsName) {
        return getPrefs(context, prefsName).edit();
    }

    // 获取SharedPreferences
    public static SharedPreferences getPrefs(Context context, String prefsName) {
        // MODE_PRIVATE limits the file to this app. Android returns the same preferences object
        // for the same name within a process.
        return context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }

    public  static int getInt2(String prefsName, Context context, String key, int defaultValue) {
        return getPrefs(context, prefsName).getInt(key, defaultValue);
    }

    public  static boolean getBoolean2(String prefsName, Context context, String key, boolean defaultValue) {
        return getPrefs(context, prefsName).getBoolean(key, defaultValue);
    }

    public  static long getLong2(String prefsName, Context context, String key, long defaultValue) {
        return getPrefs(context, prefsName).getLong(key, defaultValue);
    }


    public static void putInt2(String prefsName, Context context, String key, int value) {
        // apply writes in the background and returns at once, so a write error never reaches the
        // caller. Each put opens a fresh editor and saves one key.
        getEditor(context, prefsName).putInt(key, value).apply();
    }
    /**
     * 保存long值
     *
     * @param context
     *            上下文对象
     * @param key
     *            键
     * @param value
     *            值
     */
    public static void putLong2(String prefsName, Context context, String key, long value) {
        getEditor(context, prefsName).putLong(key, value).apply();
    }
    /**
     * 保存boolean值
     *
     * @param context
     *            上下文对象
     * @param key
     *            键
     * @param value
     *            值
     */
    public static void putBoolean2(String prefsName, Context context, String key, boolean value) {
        getEditor(context, prefsName).putBoolean(key, value).apply();
    }

}

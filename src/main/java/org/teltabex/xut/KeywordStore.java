/*
 * Reads the keyword preferences that the tag job writes and exposes a cached switch level and a
 * cached function string, plus entry points that start and configure UserTagManager. getSwitch
 * resolves its level from an in-memory cache, then ConfigCenter, then the stored preference.
 * getFunction parses a stored JSON value and keeps the first non-empty result. init passes the
 * config to UserTagManager and, on release builds, fills the function cache after six seconds.
 */
package org.teltabex.xut;

import android.text.TextUtils;

import androidx.work.Data;

import bolts.Continuation;
import bolts.Task;

import java.util.Map;
import java.util.concurrent.ExecutorService;

import org.teltabex.xut.core.UserTagManager;
import org.homeplanet.sharedpref.SharedPref;
import org.json.JSONObject;
import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.config.ConfigCenter;

public class KeywordStore {
    /**
     * Cache for getFunction; it stays empty until a non-empty function is read, so reads that fail
     * are retried on each call.
     */
    private static String cachedFunction = "";
    /**
     * Cache for getSwitch; -2 means unresolved, and only 0 or 1 are served from it directly.
     */
    private static int cachedLevel = -2;
    /**
     * Set on the first getSwitch call so that later calls skip scheduling the delayed external
     * run.
     */
    private static boolean delayScheduled = false;

    public final static String EMPTY = new String("");

    public static Map<String, ?> getAllPrefs() {
        return SharedPref.getAll(Sdk.getContext(), "loki_kws_pref");
    }

    public static String getPrefString(String key, String addition) {
        return SharedPref.getString(Sdk.getContext(), "loki_kws_pref", key, addition);
    }

    public static int getSwitch() {
        int level = -2;

        if (cachedLevel == 1 || cachedLevel == 0) {
            level = cachedLevel;
        } else {
            int sdkLevel = ConfigCenter.getSwitchState();
            if (sdkLevel == 1 || sdkLevel == 0) {
                level = sdkLevel;
                cachedLevel = sdkLevel;
            } else {
                // Falls back to the stored preference. A non-numeric value leaves level at -2, and
                // any parsed value is cached, but a later call only short-circuits on 0 or 1.
                String l = getPrefString(XutKeys.CONFIG_KEY, -2 + "");
                if (!TextUtils.isEmpty(l)) {
                    try {
                        level = Integer.parseInt(l);
                    } catch (NumberFormatException e) {
                    }
                    cachedLevel = level;
                }
            }
        }

        // On debuggable builds the first call also queues an external job one second later on a
        // background thread.
        if (!delayScheduled) {
            delayScheduled = true;
            boolean debuggable = Sdk.isDebuggable();
            if (debuggable) {
                Task.delay(1000L).continueWith(new Continuation<Void, Object>() {
                    @Override
                    public Object then(Task<Void> task) throws Exception {
                        scheduleExternal();
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR);
            }
        }

        return level;
    }

    /**
     * A zero schedule time marks an immediate run. UserTagManager holds the request back until its
     * initialization has run, and within the first hour after install it restarts the interval
     * list.
     */
    public static void scheduleExternal() {
        Data inputData = new Data.Builder()
                .putLong("schedule_time_l", 0)
                .putString("from_source_s", "from_external")
                .build();
        UserTagManager.getInstance().enqueue("from_external", inputData);
    }

    public static String getFunction() {
        String result = "";

        if (!TextUtils.isEmpty(cachedFunction)) {
            result = cachedFunction;
        } else {
            // The function lives in a JSON object stored in the keyword preferences; a parse error
            // leaves result empty, so nothing is cached.
            String preResult = getPrefString("", "");
            if (!TextUtils.isEmpty(preResult)) {
                try {
                    JSONObject jsonObject = new JSONObject(preResult);
                    result = jsonObject.optString("function");
                } catch (Exception e) {
                    // ignore
                }

                if (!TextUtils.isEmpty(result)) {
                    cachedFunction = result;
                }
            }
        }

        return result;
    }

    public static void setExecutor(ExecutorService executor) {
        UserTagManager.getInstance().setExecutor(executor);
    }

    /**
     * UserTagManager ignores init calls after the first; jobs enqueued earlier wait until its
     * initialization step runs.
     */
    public static void init(TagConfig config) {
        System.currentTimeMillis();
        UserTagManager.getInstance().init(config);

        boolean releaseBuild = Sdk.isReleaseBuild();
        if (releaseBuild) {
            Task.delay(6000L).continueWith(new Continuation<Void, Object>() {
                @Override
                public Object then(Task<Void> task) throws Exception {
                    getFunction();
                    return null;
                }
            }, Task.BACKGROUND_EXECUTOR);
        }
    }
}

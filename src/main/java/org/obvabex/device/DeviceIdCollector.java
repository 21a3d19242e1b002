/*
 * Gathers device identifiers and keeps them in three tiers: an in-memory list, a JSON array in
 * preferences, and a fresh read through telephony readers. getDeviceIds checks those tiers in that
 * order and fills the cache and preferences only from a non-empty result. A denied
 * READ_PHONE_STATE permission therefore leaves nothing stored, and the next call tries again.
 * maybeRequestPermission opens PhonePermissionActivity to ask for that permission, throttled by a
 * prompt timestamp the activity writes back through setLastPermissionPromptTime.
 */
package org.obvabex.device;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import imei.ContextReader;
import imei.FallbackReader;
import imei.LollipopReader;
import imei.SystemReader;

import org.zenvenix.facade.Sdk;
import org.zenvenix.facade.util.ActivityLauncher;
import org.zenvenix.facade.util.LaunchConditions;
import androidx.core.content.ContextCompat;
import org.zenvenix.facade.util.PrefKeys;
import org.homeplanet.store.PrefStore;
import org.json.JSONArray;
import org.json.JSONException;

public class DeviceIdCollector {
    /**
     * Guarded by the class lock; getDeviceIds returns a copy of it rather than the list itself.
     */
    private static final List<String> cachedIds = new ArrayList<>();
    private static List<String> collectDeviceIds(Context context) {
        // Without READ_PHONE_STATE nothing is read and an empty list comes back.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_DENIED) {
            return new ArrayList<>();
        }
        List<String> ids = null;
        List<String> tempIds = new ArrayList<>(2);
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Try each reader in turn; the last one falls back to the TelephonyManager id
            LollipopReader lollipopHelper;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 && (lollipopHelper = new LollipopReader(context)).isAvailable()) {
                ids = lollipopHelper.readIds();
                ids = resolveDeviceIds(telephonyManager, ids);
            } else {
                SystemReader systemReader = new SystemReader();
                if (systemReader.isAvailable()) {
                    ids = systemReader.readIds();
                    ids = resolveDeviceIds(telephonyManager, ids);
                } else {
                    ContextReader contextReader = new ContextReader(context);
                    if (contextReader.isAvailable()) {
                        ids = contextReader.readIds();
                        ids = resolveDeviceIds(telephonyManager, ids);
                    } else {
                        FallbackReader originalHandler = new FallbackReader(context);
                        if (!originalHandler.isAvailable()) {
                            ids = Arrays.asList(telephonyManager.getDeviceId());
                        } else {
                            ids = originalHandler.readIds();
                            ids = resolveDeviceIds(telephonyManager, ids);
                        }
                    }
                }
            }
            // Deduplicates and drops empty ids, then puts the TelephonyManager id first. For
            // example, reader ids [A, "", B, A] with default id B give [B, A]; the set's iteration
            // order decides the order of the rest.
            HashSet<String> set = new HashSet<>(ids);
            ids = new ArrayList<>(ids.size());
            String defaultDeviceId = telephonyManager.getDeviceId();
            for (String id : set) {
                if (TextUtils.isEmpty(id)) {
                    continue;
                }
                if (id.equals(defaultDeviceId)) {
                    continue;
                }
                tempIds.add(id);
            }
            if(!TextUtils.isEmpty(defaultDeviceId))
                tempIds.add(0, defaultDeviceId);
            ids = tempIds;
        } catch (Exception e) {
            // Any failure from a reader or the telephony service yields an empty list, which
            // getDeviceIds treats as nothing found.
            ids = new ArrayList<>();
            e.printStackTrace();
        }
        return ids;
    }
    /**
     * Zero until the activity records a prompt, so the first throttle check always passes.
     */
    private static long lastPermissionPromptTime = 0;
    public static void maybeRequestPermission(boolean force) {
        if(!Sdk.isPermissionRequestEnabled()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(Sdk.getContext(), Manifest.permission.READ_PHONE_STATE)
                == PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Without force the call returns here; only a forced call with the permission missing goes
        // on to the launch checks.
        if (!force) {
            return;
        }
        if(LaunchConditions.isLaunchBlocked()) {
            return;
        }
        if (LaunchConditions.isUserBusy()) {
            return;
        }
        if (LaunchConditions.isPromptSuppressed()) {
            return;
        }
        // Skips the prompt only when the last one was less than 15 minutes ago and strictly in the
        // past. If the prompt was at time T, a call at T+10 min returns and a call at T+16 min
        // launches.
        if (System.currentTimeMillis() - lastPermissionPromptTime < 15 * 60 * 1000
                && (System.currentTimeMillis() - lastPermissionPromptTime) > 0) {
            return;
        }
        Intent intent = new Intent(Sdk.getContext(), PhonePermissionActivity.class);
        ActivityLauncher.startActivity(Sdk.getContext(), intent, true);
    }
    @SuppressLint("MissingPermission")
    private static List<String> resolveDeviceIds(TelephonyManager manager, List<String> ids) {
        if (ids != null) {
            for (String id: ids) {
                if (!TextUtils.isEmpty(id)) {
                    return ids;
                }
            }
        }
        return Arrays.asList(manager.getDeviceId());
    }
    private static List<String> readSavedIds() {
        List<String> result = new ArrayList<>(3);
        String idsStr = PrefStore.getString(Sdk.getContext(), PrefKeys.getPrefsName(Sdk.getContext()),
                PrefKeys.KEY_DEVICE_IDS, "");
        // A missing or unparsable saved value leaves the result empty, sending getDeviceIds on to
        // a fresh collection.
        if (!TextUtils.isEmpty(idsStr)) {
            try {
                JSONArray jsonArray = new JSONArray(idsStr);
                int len = jsonArray.length();
                for (int i = 0; i < len; ++i) {
                    String id = jsonArray.getString(i);
                    result.add(id);
                }
            } catch (JSONException ignore) {
            }
        }
        return result;
    }
    private static void saveIds(List<String> ids) {
        // Empty lists are never written, so a failed collection never overwrites ids saved
        // earlier.
        if (ids == null || ids.isEmpty()) {
            return;
        }
        JSONArray jsonArray = new JSONArray();
        for (String id: ids) {
            jsonArray.put(id);
        }
        PrefStore.putString(Sdk.getContext(), PrefKeys.getPrefsName(Sdk.getContext()),
                PrefKeys.KEY_DEVICE_IDS, jsonArray.toString());
    }
    public static long getLastPermissionPromptTime() {
        return lastPermissionPromptTime;
    }
    public static void setLastPermissionPromptTime(long time) {
        lastPermissionPromptTime = time;
    }

    public static List<String> getDeviceIds(Context context) {
        // Only the cache check is locked. Preference and telephony reads run unlocked, so
        // concurrent callers may each collect and save.
        synchronized (DeviceIdCollector.class) {
            if (!cachedIds.isEmpty()) {
                return new ArrayList<>(cachedIds);
            }
        }
        // Saved ids are returned as read, not as a copy of the cache.
        List<String> ids = readSavedIds();
        if (!ids.isEmpty()) {
            synchronized (DeviceIdCollector.class) {
                // Another caller may have filled the cache meanwhile.
                if (cachedIds.isEmpty()) {
                    for (String id: ids) {
                        cachedIds.add(id);
                    }
                }
            }
            return ids;
        }
        // Collected ids are cached and persisted together; an empty result is neither.
        ids = collectDeviceIds(context);
        if (!ids.isEmpty()) {
            synchronized (DeviceIdCollector.class) {
                // Another caller may have filled the cache meanwhile.
                if (cachedIds.isEmpty()) {
                    for (String id: ids) {
                        cachedIds.add(id);
                    }
                }
            }
            saveIds(ids);
        } else {
            ids = new ArrayList<>();
        }
        return ids;
    }
}

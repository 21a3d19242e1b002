/*
 * Collects app, device and locale fields into a JSONObject that ApiClient sends as base_info.
 */
package com.brilaria.lazyprofit.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

import org.zenvenix.facade.Sdk;
import org.homeplanet.identity.DeviceIdentity;
import org.json.JSONException;
import org.json.JSONObject;

import com.brilaria.lazyprofit.IapModule;

public final class CommonParams {

    public static final CommonParams INSTANCE = new CommonParams();

    public final Locale getLocale() {
        Locale locale;

        // API 24 and later read the display-category locale; older versions fall back to the
        // single default.
        if (Build.VERSION.SDK_INT >= 24) {
            locale = Locale.getDefault(Locale.Category.DISPLAY);
        } else {
            locale = Locale.getDefault();
        }
        return locale;
    }

    public final String getLocaleTag() {
        Locale locale = getLocale();
        String language = locale.getLanguage();
        String country = locale.getCountry();
        // For example, language "en" with country "US" gives "en_US", and an empty country gives
        // just "en".
        return (TextUtils.isEmpty(country)) ? language : (language + "_" + country);
    }


    public final void putCommonParams(JSONObject jSONObject) throws JSONException {
        Context context = Sdk.getContext();
        String packageName = context.getPackageName();
        // Null identifiers become "", so the clientId and channelId keys are always present; each
        // getter is called twice.
        jSONObject.put("clientId", DeviceIdentity.getClientId(context) != null ? DeviceIdentity.getClientId(context) : "");
        jSONObject.put("pid", IapModule.Companion.getConfig().getPid());
        jSONObject.put("channelId", DeviceIdentity.getChannelId(context) != null ?  DeviceIdentity.getChannelId(context) : "");
        jSONObject.put("versionCode", Sdk.getVersionCode());
        jSONObject.put("versionName", Sdk.getVersionName());

        jSONObject.put("model", Build.MODEL);
        jSONObject.put("locale", getLocaleTag());
        jSONObject.put("packageName", packageName);
        // This is the raw offset in milliseconds without daylight saving; for example, UTC+8 gives
        // 28800000.
        jSONObject.put("localZone", TimeZone.getDefault().getRawOffset());
    }
}

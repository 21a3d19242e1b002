/*
 * Collects identity, build and locale facts about the running app into a JSON object that requests
 * carry as shared base data. One shared instance fills an object the caller supplies.
 */
package org.BELSABEX.request.json;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;
import org.homeplanet.identity.DeviceIdentity;
import org.zenvenix.facade.Sdk;

public final class DeviceInfo {
    public static final DeviceInfo instance = new DeviceInfo();

    private final Locale getLocale() {
        // Locale.Category exists only from API level 24, so older systems fall back to the single
        // default locale.
        return Build.VERSION.SDK_INT >= 24 ? Locale.getDefault(Locale.Category.DISPLAY) : Locale.getDefault();
    }

    private final String getLocaleTag() {
        Locale loc = this.getLocale();
        String lang = loc.getLanguage();
        String country = loc.getCountry();
        String localeTag;
        // A locale with language "en" and country "US" yields "en_US"; with no country it yields
        // just "en".
        if (TextUtils.isEmpty(country)) {
            localeTag = lang;
        } else {
            localeTag = lang + "_" + country;
        }

        return localeTag;
    }

    public final void fillDeviceInfo(JSONObject json) throws JSONException {
        Context context = Sdk.getContext();
        String packageName = context.getPackageName();

        json.put("clientId", DeviceIdentity.getClientId(context));
        json.put("channelId", DeviceIdentity.getChannelId(context));
        json.put("versionCode", Sdk.getVersionCode());
        json.put("versionName", Sdk.getVersionName());
        json.put("model", Build.MODEL);
        json.put("locale", this.getLocaleTag());
        json.put("packageName", packageName);
        TimeZone defaultTimeZone = TimeZone.getDefault();
        // Raw offset in milliseconds east of UTC, ignoring daylight saving.
        json.put("localZone", defaultTimeZone.getRawOffset());
    }

    private DeviceInfo() {
    }
}

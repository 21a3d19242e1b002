/*
 * Uploads device and app base info to a given URL and parses the reply into a TryCyclePayDate.
 * Identity, version, locale and time-zone fields are gathered, sorted by key and signed. The
 * signature and the same fields go out through BaseInfoBody. A static flag shared by every
 * instance allows one upload at a time, and a call returns null while the SDK is not ready or
 * another upload is running.
 */
package com.brilaria.lazyprofit.payment;

import kotlin.collections.MapsKt;
import kotlin.TuplesKt;

import android.content.Context;
import android.os.Build;

import com.brilaria.lazyprofit.IapModule;
import com.brilaria.lazyprofit.net.ApiClient;
import com.brilaria.lazyprofit.net.CommonParams;
import com.brilaria.lazyprofit.util.ClientUtils;

import java.util.Map;
import java.util.TimeZone;

import org.homeplanet.identity.DeviceIdentity;
import org.json.JSONObject;
import org.zenvenix.facade.Sdk;

public final class BaseInfoRequest {
    public String requestUrl;

    public BaseInfoRequest(String requestUrl) {
        // A null URL is stored as an empty string, so requestUrl is never null after construction.
        if (requestUrl == null) {
            requestUrl = "";
        }
        this.requestUrl = requestUrl;
    }

    /**
     * Because the flag is static, it guards across instances, and it is cleared once the
     * ApiClient.request call returns or throws.
     */
    public static boolean uploading;

    public com.brilaria.lazyprofit.bean.TryCyclePayDate uploadBaseInfo() {
        try {
            boolean initialized = Sdk.isSdkReady();
            if (!initialized) {
                return null;
            }
            if (uploading) {
                return null;
            }
            // Set before building the request, so a second call from any instance returns null
            // until this one is answered.
            uploading = true;
            Context appContext = Sdk.getContext();
            final String packageName = appContext.getPackageName();

            // A null client id or channel id is sent as an empty string. localZone is the raw UTC
            // offset in milliseconds, so UTC+8 gives "28800000", and daylight saving is not
            // included.
            Map<String, String> sortedParams = MapsKt.mutableMapOf(
                            TuplesKt.to("clientId", DeviceIdentity.getClientId(appContext) != null ? DeviceIdentity.getClientId(appContext) : ""),
                            TuplesKt.to("pid", IapModule.Companion.getConfig().getPid()),
                            TuplesKt.to("channelId", DeviceIdentity.getChannelId(appContext) != null ? DeviceIdentity.getChannelId(appContext) : ""),
                            TuplesKt.to("versionCode", String.valueOf(Sdk.getVersionCode())),
                            TuplesKt.to("versionName", Sdk.getVersionName()),
                            TuplesKt.to("model", Build.MODEL),
                            TuplesKt.to("locale", CommonParams.INSTANCE.getLocaleTag()),
                            TuplesKt.to("packageName", packageName),
                            TuplesKt.to("localZone", String.valueOf(TimeZone.getDefault().getRawOffset())),
                            TuplesKt.to("fakeEip", ""));
            // Sorting by key fixes one order both for signing and for the base_info JSON built
            // below, so the sent fields line up with the signed ones.
            sortedParams = MapsKt.toSortedMap(sortedParams);

            String signature = ClientUtils.INSTANCE.signParams(sortedParams);

            JSONObject baseInfo = new JSONObject();
            for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
                baseInfo.put(entry.getKey(), entry.getValue());
            }

            String appId = IapModule.Companion.getConfig().getAppId();
            String userId = IapModule.Companion.getConfig().getUserId();
            // A missing user id is sent as an empty string.
            String userIdStr = userId != null ? userId : "";

            try {
                return ApiClient.request(
                        requestUrl,
                        new BaseInfoBody(signature, appId, userIdStr, baseInfo),
                        TryCyclePayDateParser.INSTANCE
                );
            } finally {
                uploading = false;
            }

        } catch (Throwable th) {
            // Any failure, checked or not, reaches the caller unchanged.
            throw sneakyThrow(th);
        }

    }

    /** 不声明受检异常直接重新抛出 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

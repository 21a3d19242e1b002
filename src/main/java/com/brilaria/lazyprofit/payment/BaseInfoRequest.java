package com.brilaria.lazyprofit.payment;

import DPi0D.POOiiPoo0.oi;
import DPi0D.oo0i_2;

import android.content.Context;
import android.os.Build;

import com.brilaria.lazyprofit.IapModule;
import com.brilaria.lazyprofit.net.ApiClient;
import com.brilaria.lazyprofit.net.CommonParams;
import com.brilaria.lazyprofit.util.ClientUtils;

import java.util.Map;
import java.util.TimeZone;

import org.homeplanet.device.DeviceIdentity;
import org.json.JSONObject;
import org.zenvenix.facade.AppPrefs;

public final class BaseInfoRequest {
    public String requestUrl;

    /**
     * A null URL becomes "" so the request never concatenates "null".
     */
    public BaseInfoRequest(String requestUrl) {
        if (requestUrl == null) {
            requestUrl = "";
        }
        this.requestUrl = requestUrl;
    }

    /**
     * Static, so the guard applies across all instances, not per request object.
     */
    public static boolean uploading;

    /**
     * Returns null without any network call when prefs are not initialized or an upload is already
     * flagged.
     */
    public com.brilaria.lazyprofit.bean.BaseInfoResult uploadBaseInfo() {
        try {
            AppPrefs prefs = AppPrefs.INSTANCE;
            Context context = org.zenvenix.facade.AppInfo.getContext();
            boolean initialized = prefs.isInitialized(context);
            if (!initialized) {
                return null;
            }
            if (uploading) {
                return null;
            }
            // Set before building the request, so a second call from any instance returns null.
            uploading = true;
            Context appContext = org.zenvenix.facade.AppInfo.getContext();
            final String packageName = appContext.getPackageName();

            // The parameters are signed first and then copied into JSON, so the signature covers
            // exactly these keys and values.
            Map<String, String> sortedParams = oi.PP0iOD8OD(
                            oo0i_2.OOOO("clientId", DeviceIdentity.getClientId(appContext) != null ? DeviceIdentity.getClientId(appContext) : ""),
                            oo0i_2.OOOO("pid", IapModule.Companion.getInstance().getPid()),
                            oo0i_2.OOOO("channelId", DeviceIdentity.getChannelId(appContext) != null ? DeviceIdentity.getChannelId(appContext) : ""),
                            oo0i_2.OOOO("versionCode", String.valueOf(org.zenvenix.facade.AppInfo.getVersionCode())),
                            oo0i_2.OOOO("versionName", org.zenvenix.facade.AppInfo.getVersionName()),
                            oo0i_2.OOOO("model", Build.MODEL),
                            oo0i_2.OOOO("locale", CommonParams.INSTANCE.getLocaleTag()),
                            oo0i_2.OOOO("packageName", packageName),
                            oo0i_2.OOOO("localZone", String.valueOf(TimeZone.getDefault().getRawOffset())),
                            oo0i_2.OOOO("fakeEip", ""));
            oi.PO8o8i(sortedParams);

            String signature = ClientUtils.INSTANCE.sign(sortedParams);

            JSONObject baseInfo = new JSONObject();
            for (Map.Entry<String, String> entry : sortedParams.entrySet()) {
                baseInfo.put(entry.getKey(), entry.getValue());
            }

            String appId = IapModule.Companion.getInstance().getAppId();
            String userId = IapModule.Companion.getInstance().getUserId();
            // A missing user id becomes "" in the body.
            String userIdStr = userId != null ? userId : "";

            return ApiClient.request(
                    requestUrl,
                    new BaseInfoBody(signature, appId, userIdStr, baseInfo),
                    TryCyclePayDateParser.INSTANCE
            );
        } catch (Throwable th) {
            // Any failure, including JSON errors, is rethrown undeclared rather than returning
            // null.
            throw sneakyThrow(th);
        }
    }

    /** 不声明受检异常直接重新抛出 */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

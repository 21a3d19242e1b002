/*
 * Sends a JSON request to the server and turns the reply into a typed result. The body is an
 * optional base_info block from baseInfoProvider plus fields the caller fills in. Its MD5 hex is
 * appended to the URL and passed to cookieProvider. HttpManager carries out the exchange, and the
 * JSON envelope of the reply is checked before its data field goes to a caller-supplied parser.
 * Each failure stage throws a DataException with its own negative code, and both static hooks are
 * read on every call.
 */
package com.brilaria.lazyprofit.net;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import android.util.ArrayMap;

import com.brilaria.lazyprofit.R;
import com.brilaria.lazyprofit.util.Md5Util;

import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class ApiClient {
    /**
     * The default fills base_info with the common app and device fields; setting this to null
     * drops base_info from every request.
     */
    public static Function0<? extends JSONObject> baseInfoProvider = BaseInfoProvider.INSTANCE;

    /**
     * Null until assigned, so no Cookie header is sent; it receives "tuctucaremac=<hash>" and
     * returns the header value, or null to skip it.
     */
    public static Function1<? super String, String> cookieProvider;

    static {
        new HashMap<>();
    }

    /**
     * Builds a new object on each invoke; if CommonParams throws JSONException, the stack trace is
     * printed and the partly filled object is still returned.
     */
    public static final class BaseInfoProvider extends Lambda<JSONObject> implements Function0<JSONObject> {

        public static final BaseInfoProvider INSTANCE = new BaseInfoProvider();

        public BaseInfoProvider() {
            super(0);
        }

        @Override
        public final JSONObject invoke() {
            JSONObject baseInfo = new JSONObject();
            try {
                CommonParams.INSTANCE.putCommonParams(baseInfo);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return baseInfo;
        }
    }


    /**
     * Blocks the calling thread until HttpManager returns, and fails with -992 before building
     * anything when the network is unavailable.
     */
    public static <T> T request(String path, Function1<? super JSONObject, Unit> requestDataFill, Function1<Object, ? extends T> responseParser) {
        if (!com.brilaria.lazyprofit.util.ClientUtils.INSTANCE.isNetworkAvailable(org.zenvenix.facade.Sdk.getContext())) {
            String hitNetworkInvalid = org.zenvenix.facade.Sdk.getContext().getString(R.string.cm_vip_no_network);
            throw new DataException(-992, hitNetworkInvalid);
        }


        JSONObject requestData = new JSONObject();
        Function0<? extends JSONObject> provider = baseInfoProvider;
        if (provider != null) {
            JSONObject baseInfo = provider.invoke();
            if (baseInfo != null)
                try {
                    requestData.put("base_info", baseInfo);
                } catch (JSONException e) {
                    throw ApiClient.<RuntimeException>sneakyThrow(e);
                }
        }

        // Runs after base_info is set, so the caller can add fields or overwrite base_info.
        requestDataFill.invoke(requestData);

        // The hash covers the whole serialized body, base_info included, so any change to a field
        // changes the key.
        String key = Md5Util.toHex(requestData.toString().getBytes(Charsets.UTF_8));

        ArrayMap<String, String> header = new ArrayMap<>();
        Function1<? super String, String> cookies = cookieProvider;
        if (cookies != null) {
            String value = cookies.invoke("tuctucaremac=" + key);

            if (value != null)
                header.put("Cookie", value);
        }

        // The key is joined with "?", so path must not already carry a query string.
        String url = path + "?tuctucaremac=" + key;

        HttpManager.HttpResult result = null;
        try {
            System.currentTimeMillis();
            result = HttpManager.getInstance().request(url, requestData.toString().getBytes(Charsets.UTF_8), 1, header);

            if (result == null)
                throw new DataException(-996, "exception on requestSync get null");
        } catch (IllegalArgumentException e) {
            throw new DataException(-998, "exception on requestSync: " + e.getMessage());
        }
        // Any status other than 200 fails with -993 and the status as the message, for example
        // "404".
        if (result.statusCode != HttpURLConnection.HTTP_OK)
            throw new DataException(-993, String.valueOf(result.statusCode));

        String originalValue = null;
        try {
            byte[] dataRawBytes = result.body;

            if (dataRawBytes == null)
                throw new DataException(-997, "dataRawBytes is null");
            originalValue = new String(dataRawBytes, "utf-8");
        } catch (UnsupportedEncodingException e) {
            throw new DataException(-995, "exception on convert response stream to utf-8 string");
        }


        try {
            JSONObject responseJson = new JSONObject(originalValue);

            // optInt gives 0 when code is missing, so a missing code counts as a failure; only 1
            // means success, and 44007 also posts true to LoginExpiredLiveData before throwing the
            // server message.
            int code = responseJson.optInt("code");
            String logId = responseJson.optString("logId");
            if (code != 1) {
                if (code == 44007) {
                    LoginExpiredLiveData.INSTANCE.postValue(true);
                }
                throw new DataException(code, responseJson.optString("message"));
            }
            // A JSON null is stored as JSONObject.NULL, which is not null, so it passes this check
            // and reaches the parser.
            Object data = responseJson.opt("data");
            if (data == null)
                throw new DataException(-994, "return data not contains data");

            // Only object payloads get session_id set to logId; arrays and plain values reach the
            // parser unchanged.
            if (data instanceof JSONObject) {
                ((JSONObject) data).put("session_id", logId);
            }

            T parsed = responseParser.invoke(data);
            if (parsed == null)
                throw new DataException(-994, "return parse result is null");

            return parsed;
        } catch (JSONException e) {
            throw new DataException(-995, "exception on parse response json");
        }


    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> E sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }
}

/*
 * Builds a JSON request body, attaches an account cookie when a session exists, and sends the body
 * through the shared network requester. It then turns the reply into a typed value or a coded
 * DataException. The static initializer prepares the request layer and installs a supplier of
 * device facts. Those facts go under "base_info" before the caller adds its own fields.
 */
package org.BELSABEX.request.json;

import android.util.ArrayMap;

import java.net.HttpURLConnection;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.text.Charsets;

import org.basekit.net.request.core.RequestInitializer;
import org.json.JSONException;
import org.json.JSONObject;
import org.n.account.core.exception.PlainMessageException;
import org.n.account.core.sync.Account;
import org.n.account.core.net.CookieUtils;
import org.n.account.core.session.AccountSession;
import org.zenvenix.facade.Sdk;

public final class JsonRequester {
    /**
     * Replaceable source of the base_info object; when it is null or returns null, the body
     * carries only the caller's fields.
     */
    private static Function0<? extends JSONObject> baseInfoSupplier;

    static {
        // Runs once when the class loads, so the request layer is ready before the first request.
        RequestInitializer.INSTANCE.ensureInitialized();
        baseInfoSupplier = BaseInfoSupplier.INSTANCE;
    }

    /**
     * Failure codes: -993 for no result or a non-200 status, -994 when the parser returns null,
     * -995 for an unparsable body, -996 when request returns null.
     */
    public static final <T> T requestJson(String url, Function1<? super JSONObject, Unit> requestDataFill, Function1<Object, ? extends T> responseParser) throws DataException {
        JSONObject requestData = new JSONObject();
        Function0<? extends JSONObject> baseInfoFn = baseInfoSupplier;
        if (baseInfoFn != null) {
            JSONObject baseInfo = baseInfoFn.invoke();
            if (baseInfo != null) {
                try {
                    requestData.put("base_info", baseInfo);
                } catch (JSONException e) {
                    throw sneakyThrow(e);
                }
            }
        }

        // Must run before the cookie is built, because the cookie encoding takes the complete body
        // text.
        requestDataFill.invoke(requestData);
        ArrayMap<String, String> headers = new ArrayMap<>();
        Account ac = AccountSession.queryAccount(Sdk.getContext());
        if (ac != null) {
            try {
                // The cookie value is the encoded string for this account and body, followed by
                // ";psf=" and the account's vToken.
                String cookie = CookieUtils.encodePmcForAccount(Sdk.getContext(), ac, requestData.toString()) + ";psf=" + ac.vToken;
                headers.put("Cookie", cookie);
            } catch (PlainMessageException e) {
                // no signed session (a guest account): the request goes without a cookie
            }
        }

        NetworkRequester.Result result;
        try {
            NetworkRequester requester = NetworkRequester.getInstance();
            String requestBody = requestData.toString();
            byte[] bodyBytes = requestBody.getBytes(Charsets.UTF_8);
            result = requester.request(url, bodyBytes, 1, headers);
            if (result == null) {
                throw new DataException(-996, "exception on requestSync get null");
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            // An IllegalArgumentException from the requester is printed and leads to a -993
            // failure whose message is "null".
            result = null;
        }

        if (result != null && result.code == HttpURLConnection.HTTP_OK) {
            String resultJson;
            JSONObject resultObject;
            try {
                byte[] body = result.data;
                if (body != null) {
                    resultJson = new String(body, Charsets.UTF_8);
                } else {
                    resultJson = null;
                }

                // With no body, String.valueOf turns null into "null", which JSONObject rejects as
                // not an object, so an empty reply ends as -995.
                resultObject = new JSONObject(String.valueOf(resultJson));
                T parsed = responseParser.invoke(resultObject);
                if (parsed != null) {
                    return parsed;
                }

                throw new DataException(-994, "return parse result is null");
            } catch (JSONException e) {
                throw new DataException(-995, "exception on parse response json");
            }
        } else {
            // The message is the HTTP status, for example "404", or "null" when there is no
            // result.
            throw new DataException(-993, String.valueOf(result != null ? result.code : null));
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        throw (E) thrown;
    }

    /**
     * Default base_info source: a zero-argument Kotlin function that builds a fresh object of
     * device facts on each call.
     */
    static final class BaseInfoSupplier extends Lambda<JSONObject> implements Function0<JSONObject> {
        public static final JsonRequester.BaseInfoSupplier INSTANCE = new JsonRequester.BaseInfoSupplier();

        @Override
        public final JSONObject invoke() {
            JSONObject response = new JSONObject();

            try {
                DeviceInfo.instance.fillDeviceInfo(response);
            } catch (JSONException exception) {
                // A failed fill still returns the object with whatever keys were put before the
                // failure.
                exception.printStackTrace();
            }
            return response;
        }

        BaseInfoSupplier() {
            // Arity passed to Kotlin's Lambda base; zero matches Function0.
            super(0);
        }
    }
}

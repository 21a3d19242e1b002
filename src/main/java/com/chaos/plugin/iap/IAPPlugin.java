/*
 * Dispatches in-app purchase actions from the engine to the payment and goods APIs registered in
 * the IAPPluginConfig singleton. exec matches the action name against the ActionType constants and
 * calls one handler, and an unknown name returns the JSON of a fail result. Each handler looks up
 * its API and stops through checkApiUnavailable if it is missing, not installed or unsupported.
 * Otherwise it hands the arguments plus a callback that forwards the IAPResult to the
 * CallbackContext as OK or ERROR. Handlers return null, so results reach the caller only through
 * that callback, and an API must be registered before its actions can succeed.
 */
package com.chaos.plugin.iap;

import android.content.Context;
import android.util.Log;

import androidx.annotation.Keep;

import com.chaos.library.CallbackContext;
import com.chaos.library.ChaosPlugin;
import com.chaos.library.PluginResult;
import com.chaos.library.engine.ChaosEngine;
import com.chaos.plugin.iap.api.AlipayApi;
import com.chaos.plugin.iap.api.GoodsApi;
import com.chaos.plugin.iap.api.IAPCommonApi;
import com.chaos.plugin.iap.api.WechatApi;
import com.chaos.plugin.iap.config.IAPPluginConfig;
import com.chaos.plugin.iap.model.IAPResult;
import com.chaos.plugin.iap.model.IAPResultStatus;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
public class IAPPlugin extends ChaosPlugin {

    private static final String TAG = "IAPChaosPlugin";

    /**
     * The constant names are the action strings, since an enum's toString gives its name, so
     * callers must send "godsList" spelled exactly this way.
     */
    private enum ActionType {
        buyGoods,
        godsList,
        payWithWechat,
        payWithAlipay,
        freeTrial,
        vipStatus,
        customMethod
    }

    public IAPPlugin(Context context, ChaosEngine chaosEngine) {
        super(context, chaosEngine);

    }

    @Override
    public String getVersion() {
        return "1.0.0";
    }

    @Override
    public String exec(String action, final JSONObject args, CallbackContext callbackContext) throws JSONException {
        // Calling equals on the constant means a null action matches nothing and ends in the fail
        // result below.
        if (ActionType.buyGoods.toString().equals(action)) {
            return buyGoods(args, callbackContext);

        }
        else if (ActionType.godsList.toString().equals(action)) {
            return godsList(args, callbackContext);
        }
        else if (ActionType.payWithWechat.toString().equals(action)) {
            return payWithWechat(args, callbackContext);
        }
        else if (ActionType.payWithAlipay.toString().equals(action)) {
            return payWithAlipay(args, callbackContext);
        }
        else if (ActionType.freeTrial.toString().equals(action)) {
            return freeTrial(args, callbackContext);
        }
        else if (ActionType.vipStatus.toString().equals(action)) {
            return vipStatus(args, callbackContext);
        }
        else if (ActionType.customMethod.toString().equals(action)) {
            return customMethod(args, callbackContext);
        }
        else {
            // This is the only path on which exec returns a non-null string.
            return IAPResult.fail("no such action").toJsonString();
        }
    }

    /**
     * 注册支付接口
     */
    public static void registerApi(IAPCommonApi api) {
        // An object implementing more than one of these types is stored only under the first
        // match, checked in the order Alipay, Wechat, then Goods.
        if (api instanceof AlipayApi) {
            IAPPluginConfig.getInstance().setAlipayApi((AlipayApi) api);
        }
        else if (api instanceof WechatApi) {
            IAPPluginConfig.getInstance().setWechatApi((WechatApi) api);
        }
        else if (api instanceof GoodsApi) {
            IAPPluginConfig.getInstance().setGoodsApi((GoodsApi) api);
        }
        else {
            Log.e(TAG, "registerApi: unknown api");
        }

    }

    public static void registerApi(AlipayApi alipayApi, WechatApi wechatApi, GoodsApi goodsApi) {
        // All three stored APIs are replaced in one call, with no type or null check made here.
        IAPPluginConfig.getInstance().setAlipayApi(alipayApi);
        IAPPluginConfig.getInstance().setWechatApi(wechatApi);
        IAPPluginConfig.getInstance().setGoodsApi(goodsApi);
    }

    private String buyGoods(final JSONObject args, final CallbackContext callback){
        // optString gives "" and optInt gives 0 when the key is missing, so the API still gets
        // called with those defaults.
        String goods_id = args.optString("goods_id");
        int pay_channel = args.optInt("pay_channel");
        GoodsApi api = IAPPluginConfig.getInstance().getGoodsApi();
        // When this returns true a failure has already been sent to the callback, so the API must
        // not be called as well.
        if (checkApiUnavailable(api, callback)) {
            return null;
        }
        api.buyGoods(pay_channel, goods_id, new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callback);
            }
        });
        return null;
    }

    private String godsList(final JSONObject args, final CallbackContext callback){
        GoodsApi api = IAPPluginConfig.getInstance().getGoodsApi();
        if (checkApiUnavailable(api, callback)) {
            return null;
        }
        // The whole args object is passed through without being read here.
        api.godsList(args, new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callback);
            }
        });
        return null;
    }

    private String payWithWechat(final JSONObject args, final CallbackContext callback){
        WechatApi api = IAPPluginConfig.getInstance().getWechatApi();
        if (checkApiUnavailable(api, callback)) {
            return null;
        }
        api.pay(args, new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callback);
            }
        });
        return null;
    }

    private String payWithAlipay(final JSONObject args, final CallbackContext callback){
        AlipayApi api = IAPPluginConfig.getInstance().getAlipayApi();
        if (checkApiUnavailable(api, callback)) {
            return null;
        }
        // pay_id is read only after the API check passes, and it defaults to "".
        String pay_id = args.optString("pay_id");
        api.pay(pay_id, new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callback);
            }
        });
        return null;
    }

    private String freeTrial(final JSONObject args, final CallbackContext callback){
        GoodsApi api = IAPPluginConfig.getInstance().getGoodsApi();
        if (checkApiUnavailable(api, callback)) {
            return null;
        }
        api.freeTrial(args, new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callback);
            }
        });
        return null;
    }

    private String vipStatus(final JSONObject args, final CallbackContext callback){
        GoodsApi api = IAPPluginConfig.getInstance().getGoodsApi();
        if (checkApiUnavailable(api, callback)) {
            return null;
        }
        api.vipStatus(args, new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callback);
            }
        });

        return null;
    }

    private String customMethod(JSONObject args, final CallbackContext callback) throws JSONException{
        GoodsApi api = IAPPluginConfig.getInstance().getGoodsApi();
        if (checkApiUnavailable(api, callback)) {
            return null;
        }
        // optJSONObject gives null when "args" is absent or not an object, so customActions can
        // receive null params, and action defaults to "".
        JSONObject paramsObj = args.optJSONObject("args");
        String action = args.optString("action");
        api.customActions(action, paramsObj, new IAPCommonApi.IAPCallback() {
            @Override
            public void onResult(IAPResult result) {
                callback(result, callback);
            }
        });

        return null;
    }

    /**
     * The null check comes first so isInstalled is never called on null. Not installed is reported
     * before not supported, and each failing branch sends exactly one result before returning
     * true.
     */
    private boolean checkApiUnavailable(IAPCommonApi api, final CallbackContext callback) {
        if (api == null) {
            Log.e(TAG, "IAPPlugin is not registered!");
            callback(IAPResult.notSupport("IAPPlugin is not registered!"), callback);
            return true;
        }
        if (!api.isInstalled()) {
            Log.v(TAG, "IAP not support! App not install! ");
            callback(IAPResult.notInstall("App not install!"), callback);
            return true;
        }
        if (!api.isSupport()) {
            Log.v(TAG, "IAP not support!");
            callback(IAPResult.notSupport("IAP not support! response by implement code"), callback);
            return true;
        }
        return false;
    }

    /**
     * SUCCESS maps to Status.OK and every other status to ERROR. The body is the result's JSON
     * string either way, and that same string is returned.
     */
    public String callback(final IAPResult result, final CallbackContext callback) {
        String resultStr = result.toJsonString();

        if (result.getStatus() == IAPResultStatus.SUCCESS) {
            callback.sendPluginResult(new PluginResult(PluginResult.Status.OK, resultStr));
        }
        else {
            callback.sendPluginResult(new PluginResult(PluginResult.Status.ERROR, resultStr));
        }

        return resultStr;
    }
}

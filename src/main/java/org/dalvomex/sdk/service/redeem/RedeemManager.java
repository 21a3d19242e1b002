/*
 * Validates a redemption code, sends it with the app id to the equity endpoint and reports the
 * outcome through a Callback<String> on the main thread. redeem checks the code locally, then
 * calls JsonRequester.requestJson with one lambda that fills the request body and one that turns
 * the response JSON into an ApiResult, and it uses the returned result on the calling thread.
 * Outcomes go through a lazily created main-looper Handler shared by all calls: fixed codes for
 * local failures, and the server's code and message otherwise.
 */
package org.dalvomex.sdk.service.redeem;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import kotlin.Unit;
import kotlin.text.Regex;

import org.json.JSONException;
import org.json.JSONObject;
import org.zenvenix.core.api.task.Callback;
import org.zenvenix.core.request.bean.ApiResult;
import org.BELSABEX.request.json.DataException;
import org.BELSABEX.request.json.JsonRequester;
import org.n.account.core.AccountSdk;
import org.n.account.core.net.GlobalConfig;

/**
 * <p>兑换管理类</p>
 */
public final class RedeemManager {
	public static final RedeemManager instance = new RedeemManager();

	private RedeemManager() {
	}
	private static int successCode = 1;

	private static int EMPTY_CODE_ERROR = 10000;

	private static int mismatchErrorCode = 10006;

	private static int unknownErrorCode = -1;
	/**
	 * Created on the first redeem call and bound to the main looper, so callbacks run on the UI
	 * thread whichever thread called redeem.
	 */
	private static Handler mainHandler;

	private static String ACTION_NAME = "account.redeem";

	private static String codePattern = "^[a-zA-Z0-9]{6,18}$";

	/**
	 * 获取动作名称
	 * @return 动作名称
	 */
	public final String getActionName() {
		return ACTION_NAME;
	}

	/**
	 * 使用兑换码兑换权益，结果在主线程回调
	 */
	public final void redeem(Context context, final String code, final Callback<String> callback) {
		if (mainHandler == null) {
			mainHandler = new Handler(Looper.getMainLooper());
		}

		if (TextUtils.isEmpty(code)) {
			if (mainHandler != null) {
				mainHandler.post(() -> notifyEmptyCode (callback));
			}
			return;
		}

		// 兑换码须为6到18位字母或数字
		if (!new Regex(codePattern).matches(code)) {
			if (mainHandler != null) {
				mainHandler.post(() -> notifyCodeMismatch (callback));
			}
			return;
		}
		try {
			String equityUrl = buildEquityUrl(context);
			ApiResult apiResult = (ApiResult) JsonRequester.requestJson(equityUrl,body -> {
				JSONObject jsonObject = (JSONObject)body;
				try {
					jsonObject.put("redemptionCode",code);
					jsonObject.put("signature", 1);
					jsonObject.put("appId",  AccountSdk.getSecretInfo().getAppId());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				return Unit.INSTANCE;
			}, it -> {
				// 解析服务器返回的实体
				ApiResult result = null;
				if(it instanceof JSONObject){
					JSONObject baseJsonObject = (JSONObject)it;
					int resultCode = baseJsonObject.optInt("code");
					String message = baseJsonObject.optString("message");
					Object data = baseJsonObject.opt("data");
					result = new ApiResult(resultCode,data,null,message);
				}
				return result;
			});
			// Success needs both the server code 1 and isSuccess() true; any other combination
			// forwards the server's code and message as an error.
			if(apiResult.getCode() == successCode && Boolean.TRUE.equals(apiResult.isSuccess())){
				if (mainHandler != null) {
					mainHandler.post(() -> notifySuccess (callback));
				}
			}else{
				if (mainHandler != null) {
					mainHandler.post(() -> notifyResult(callback,apiResult));
				}
			}
		} catch (DataException e) {
			// A DataException is reported as -1 with a fixed message; its detail only reaches the
			// stack trace.
			e.printStackTrace();
			if (mainHandler != null) {
				mainHandler.post(() -> notifyUnknownError (callback));
			}

		}
	}

	private final String buildEquityUrl(Context context) {
		// The host is concatenated directly with the path, so it must already end with a
		// separator.
		return GlobalConfig.getInstance(context).getEquityHost() + "stream/apply/equity";
	}

	private static final void notifyUnknownError(Callback<String> callback){
		callback.onError(unknownErrorCode, "UNKNOWN_ERROR");
	}

	private static final void notifyEmptyCode(Callback<String> callback) {
		callback.onError(EMPTY_CODE_ERROR, "code is empty");
	}

	private static final void notifyCodeMismatch(Callback<String> callback){
		callback.onError(mismatchErrorCode, "Exchange code mismatch");
	}

	private static final void notifySuccess(Callback<String> callback){
		callback.onSuccess("");
	}

	private static final void notifyResult(Callback<String> callback,ApiResult result){
		callback.onError(result.getCode(), result.getMessage());
	}

}

/*
 * A bare activity that WeChat starts with its reply. onCreate lets the WeChat API parse the intent
 * and call back onReq or onResp, and each of those ends the activity.
 */
package com.bramerel.wxshare.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.n.account.wechat.WeChatConfig;

/**
 * Receives WeChat's answer to an auth request and hands the auth code (empty when the user refused) to
 * WeChatLogin as the SEND_AUTH_CODE broadcast, then closes.
 */
public class WeChatAuthActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IWXAPI api = WXAPIFactory.createWXAPI(this, WeChatConfig.appId, false);
        // An intent the API can't handle produces no callback, so the activity closes here instead
        // of staying open and empty.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Other response types, such as pay or share replies, only close the activity.
        if (resp instanceof SendAuth.Resp) {
            // Any error code, cancel included, sends an empty code, so the receiver gets the code
            // extra either way.
            String code = resp.errCode == BaseResp.ErrCode.ERR_OK ? ((SendAuth.Resp) resp).code : "";
            // setPackage keeps the broadcast inside this app.
            sendBroadcast(new Intent("org.njord.account.action.SEND_AUTH_CODE").putExtra("code", code).setPackage(getPackageName()));
        }
        finish();
    }
}

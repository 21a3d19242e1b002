/*
 * Activity that receives WeChat SDK callbacks and hands every lifecycle and event call to one
 * WXPayResultHandler, passing itself both as the activity and as the event handler.
 */
package com.brilaria.lazyprofit.activity.wx;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class BaseWXPayEntryActivity extends android.app.Activity implements IWXAPIEventHandler {

    public final WXPayResultHandler resultHandler = new WXPayResultHandler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        resultHandler.initWxApi(this, savedInstanceState, this);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Re-delivered intents arrive here instead of onCreate, so the SDK has to parse them here
        // too.
        resultHandler.handleNewIntent(this, intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
        resultHandler.handleRequest(this, req, this);
    }

    @Override
    public void onResp(BaseResp resp) {
        resultHandler.handleResponse(this, resp, this);
    }
}

/*
 * WeChat payment hook: pays with the page's JSON arguments and answers through the callback.
 */
package com.chaos.plugin.iap.api;

import org.json.JSONObject;

public interface WechatApi extends IAPCommonApi {
    void pay(JSONObject args, IAPCallback callback);
}

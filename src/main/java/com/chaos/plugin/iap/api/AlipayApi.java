/*
 * Alipay payment hook: pays by a pay id and answers through the callback.
 */
package com.chaos.plugin.iap.api;

public interface AlipayApi extends IAPCommonApi {
    void pay(String payId, IAPCallback callback);
}

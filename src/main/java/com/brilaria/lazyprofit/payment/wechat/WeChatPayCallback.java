/*
 * Receives a WeChat payment outcome; WeChatPay.launch stores it in a static field.
 */
package com.brilaria.lazyprofit.payment.wechat;

public interface WeChatPayCallback {
    void onError(String statusCode);
    void onComplete();
}

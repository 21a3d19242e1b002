package com.brilaria.lazyprofit.payment.wechat;

public interface WeChatPayCallback {
    void onSuccess(String statusCode);
    void onComplete();
}

package com.brilaria.lazyprofit.payment2.wechat;

public interface WeChatPayCallback {
    void onSuccess(String statusCode);
    void onComplete();
}

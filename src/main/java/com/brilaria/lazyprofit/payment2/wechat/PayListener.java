package com.brilaria.lazyprofit.payment2.wechat;

public interface PayListener {
    void onFailure();
    void onNotInstalled();
}

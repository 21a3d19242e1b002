/*
 * Callbacks for when a WeChat payment launch fails or the app is missing.
 */
package com.brilaria.lazyprofit.payment.wechat;

public interface PayListener {
    void onFailure();
    void onNotInstalled();
}

package com.brilaria.lazyprofit.presenter;

import com.brilaria.lazyprofit.AppConfig;

/**
 * Single-method callback that hands an AppConfig to the implementer.
 */
public interface  DataCallback {
    void onDataReceived(AppConfig config);
}

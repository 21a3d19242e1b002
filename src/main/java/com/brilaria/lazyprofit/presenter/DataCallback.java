package com.brilaria.lazyprofit.presenter;

import com.brilaria.lazyprofit.VipState;

/**
 * Single-method callback that hands the VipState to the implementer.
 */
public interface  DataCallback {
    void onDataReceived(VipState vipState);

}

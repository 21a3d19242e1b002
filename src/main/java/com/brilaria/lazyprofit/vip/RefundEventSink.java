package com.brilaria.lazyprofit.vip;

import com.brilaria.lazyprofit.presenter.RefundCallback;

public interface RefundEventSink {

    void onRefundResult(RefundCallback result);

    /**
     * Errors arrive as the same RefundCallback type as results; only the method called tells them
     * apart.
     */
    void onRefundError(RefundCallback error);

    void release();
}

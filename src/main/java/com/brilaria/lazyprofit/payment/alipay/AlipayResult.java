/*
 * Keeps only resultStatus from the raw map the SDK returns.
 */
package com.brilaria.lazyprofit.payment.alipay;

import java.util.Map;

/**
 * What the Alipay SDK's PayTask.payV2 answers: resultStatus ("9000" paid, "6001" cancelled, other
 * codes failed), result and memo.
 */
public final class AlipayResult {
    private final String resultStatus;

    public AlipayResult(Map<String, String> rawResult) {
        // A null map, or one without resultStatus, leaves the status null.
        this.resultStatus = rawResult == null ? null : rawResult.get("resultStatus");
    }

    public String getResultStatus() {
        return resultStatus;
    }
}

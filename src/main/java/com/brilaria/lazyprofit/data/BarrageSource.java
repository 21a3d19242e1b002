/*
 * Contract for supplying barrage and comment entries and a per-good trial counter, on top of
 * GoodSource's good data.
 */
package com.brilaria.lazyprofit.data;

import com.brilaria.lazyprofit.bean.BarrageAndComment;

import java.util.List;

public interface BarrageSource extends GoodSource {
    List<BarrageAndComment> getBarrages();
    List<BarrageAndComment> getComments();
    boolean canUseTrial(String goodId);
    void decrementShowCount(String goodId);
}

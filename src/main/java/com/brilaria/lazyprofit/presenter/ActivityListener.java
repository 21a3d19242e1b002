/*
 * Defines callbacks an activity's page lifecycle reports: opening, showing with goods info,
 * closing, and back-press interception decisions.
 */
package com.brilaria.lazyprofit.presenter;

import android.app.Activity;

import com.brilaria.lazyprofit.bean.VipGoods;

public interface ActivityListener {
    void onPageOpen(Activity activity);

    boolean shouldInterceptBack(Activity activity, boolean primaryFlag, boolean secondaryFlag);

    void onPageShow(Activity activity, VipGoods pageInfo);

    void onPageClose();
}

/*
 * Declares paged loading of VIP orders. Each of the two methods reports either a ReturnPageData
 * page to onSuccess or a message string to onError.
 */
package com.brilaria.lazyprofit.callback;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import com.brilaria.lazyprofit.bean.ReturnPageData;
import com.brilaria.lazyprofit.bean.VipOrder;

public interface VipOrderLoader {

    void loadFirstPage(Function1<? super ReturnPageData<VipOrder>, Unit> onSuccess, Function1<? super String, Unit> onError);

    void loadNextPage(Function1<? super ReturnPageData<VipOrder>, Unit> onSuccess, Function1<? super String, Unit> onError);
}

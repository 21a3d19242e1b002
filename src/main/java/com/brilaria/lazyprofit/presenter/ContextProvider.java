package com.brilaria.lazyprofit.presenter;

import android.content.Context;

/**
 * Supplies an android Context through getEndTime, whose return type is Context.
 */
public interface  ContextProvider {
    Context getEndTime();

}

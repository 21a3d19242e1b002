package com.brilaria.lazyprofit.presenter;

import android.content.Context;

/**
 * Supplies an android Context through provideContext.
 */
public interface  ContextProvider {
    Context provideContext();


}

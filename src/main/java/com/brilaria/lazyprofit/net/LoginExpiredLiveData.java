/*
 * Process-wide LiveData that ApiClient sets to true when the server answers with code 44007.
 */
package com.brilaria.lazyprofit.net;

import androidx.lifecycle.MutableLiveData;

public final class LoginExpiredLiveData extends MutableLiveData<Boolean> {

    public static final LoginExpiredLiveData INSTANCE = new LoginExpiredLiveData();
}

/*
 * Base of every payment hook: install and support checks, plus the single-result callback that
 * each call answers through.
 */
package com.chaos.plugin.iap.api;

import com.chaos.plugin.iap.model.IAPResult;

/**
 * What the app registers with IAPPlugin. IAPPlugin asks isInstalled and isSupport before each call.
 */
public interface IAPCommonApi {
    boolean isInstalled();

    boolean isSupport();

    interface IAPCallback {
        void onResult(IAPResult result);
    }
}

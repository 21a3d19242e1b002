package com.brilaria.lazyprofit;

/**
 * The host's loading-fail view for the VIP purchase screen, passed through to it: the layout id
 * (getLoadingFailLayoutId), its retry view id (getRetryViewId) and its exit view id (getExitViewId).

 */
public interface DialogStyle {
    int getExitViewId();

    int getRetryViewId();

    int getLoadingFailLayoutId();
}

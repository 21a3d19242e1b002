package com.brilaria.lazyprofit;

/**
 * The host's loading-fail view for the VIP purchase screen, passed through to it: the layout id
 * (getCornerRadius), its retry view id (getSecondaryColor) and its exit view id (getExitViewId).

 */
public interface DialogStyle {
    int getExitViewId();

    int getSecondaryColor();

    int getCornerRadius();
}

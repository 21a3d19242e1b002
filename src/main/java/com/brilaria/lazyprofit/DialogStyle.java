package com.brilaria.lazyprofit;

/**
 * Colors and corner radius a host supplies, passed through to the VIP purchase screen.
 */
public interface DialogStyle {
    int getPrimaryColor();

    int getSecondaryColor();

    int getCornerRadius();
}

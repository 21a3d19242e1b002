/*
 * Declares a single-method callback that receives a status string from whoever calls it.
 */
package com.alipay.sdk.OOOO;

public interface OOOO {
    void OOOO(String status);
}

/*
 * The four outcomes a payment call reports, written in lowercase into IAPResult's JSON.
 */
package com.chaos.plugin.iap.model;

public enum IAPResultStatus {
    SUCCESS, FAIL, NOT_SUPPORT, NOT_INSTALL
}

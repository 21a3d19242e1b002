/*
 * Immutable result of a payment call, built only through the static factories. Success leaves the
 * message empty, and every other status leaves the data null.
 */
package com.chaos.plugin.iap.model;

import com.google.gson.Gson;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * What an IAP call answers the page: {"status": ..., "message": ..., "data": ...}.
 */
public final class IAPResult {
    private final IAPResultStatus status;
    private final String message;
    private final Object data;

    private IAPResult(IAPResultStatus status, String message, Object data) {
        this.status = status;
        this.message = message;
        this.data = data;
    }

    public static IAPResult success() {
        return new IAPResult(IAPResultStatus.SUCCESS, "", null);
    }

    public static IAPResult success(Object data) {
        return new IAPResult(IAPResultStatus.SUCCESS, "", data);
    }

    public static IAPResult fail(String message) {
        return new IAPResult(IAPResultStatus.FAIL, message, null);
    }

    public static IAPResult notSupport(String message) {
        return new IAPResult(IAPResultStatus.NOT_SUPPORT, message, null);
    }

    public static IAPResult notInstall(String message) {
        return new IAPResult(IAPResultStatus.NOT_INSTALL, message, null);
    }

    public IAPResultStatus getStatus() {
        return status;
    }

    public String toJsonString() {
        // A LinkedHashMap keeps status, message and data in that order in the JSON output.
        Map<String, Object> json = new LinkedHashMap<>();
        // The root locale makes the lowercasing the same on every device, so NOT_SUPPORT always
        // becomes not_support.
        json.put("status", status.name().toLowerCase(Locale.ROOT));
        json.put("message", message);
        // Data is left out when null, so success() yields {"status":"success","message":""}.
        if (data != null) json.put("data", data);
        return new Gson().toJson(json);
    }

}

/*
 * Splits an order string into a HashMap with one entry per & part.
 */
package com.brilaria.lazyprofit.payment.alipay;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

/**
 * The signed Alipay order string that the IAP server hands out as the prepay id ("k=v&k=v", values
 * URL-encoded), read back into its fields.
 */
public final class AlipayOrderApi {

    public static Map<String, String> fetchSignedOrder(String orderInfo) {
        Map<String, String> order = new HashMap<>();
        // For example, "a=1&b=x%2Cy&c" gives a=1 and b=x,y. c has no = and is skipped, as is any
        // part starting with =. Only the first = splits a part, so a value may contain more. An
        // empty string yields an empty map.
        for (String pair : orderInfo.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) order.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
        }
        return order;
    }
}

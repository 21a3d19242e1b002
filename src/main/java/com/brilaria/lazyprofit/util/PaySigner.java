/*
 * genNonceStr gives the random nonce, and sign gives the signature over a WeChat pay request's
 * parameters.
 */
package com.brilaria.lazyprofit.util;

import com.brilaria.lazyprofit.payment.wechat.WeChatPayParams;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Client side of WeChat's app-pay request signature: the sorted "k=v&..." string with "&key=" and
 * the merchant key appended, MD5, upper case. The key is the one WeChatPay.launch stores in
 * WeChatPayParams.
 */
public class PaySigner {

    public static String genNonceStr() {
        byte[] bytes = new byte[16];
        // A new SecureRandom is made on every call, and 16 of its bytes are hex-encoded.
        new SecureRandom().nextBytes(bytes);
        return Md5Util.toHex(bytes);
    }

    /**
     * A TreeMap iterates its keys in ascending order, which produces the sorted string. For
     * example, {noncestr=n, appid=a} gives "appid=a&noncestr=n&key=" followed by the stored key.
     * An empty map signs just "key=" and the key.
     */
    public static String sign(TreeMap<String, String> params) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
        }
        text.append("key=").append(WeChatPayParams.instance.getPayKey());
        return Md5Util.md5(text.toString().getBytes(StandardCharsets.UTF_8)).toUpperCase(Locale.ROOT);
    }
}

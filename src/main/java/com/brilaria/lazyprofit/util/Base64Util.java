/*
 * Wraps Guava's standard Base64 encoding for byte arrays and strings. decode rejects null with its
 * own message before Guava sees the text.
 */
package com.brilaria.lazyprofit.util;

import com.google.common.io.BaseEncoding;

import java.nio.charset.Charset;

/**
 * 基本64的工具类
 *
 */
public class Base64Util {
    public static final BaseEncoding coder;

    /**
     * 对数据进行base64编码
     *
     * @param data
     *            要进行base64编码的数据
     * @return 编码后的数据
     */
    public static String encode(byte[] data) {
        return coder.encode(data);
    }

    /**
     * 对数据进行base64解码
     *
     * @param text
     *            要进行base64解码的数据
     * @return 解码后的数据
     */
    public static byte[] decode(String text) {
        Preconditions.checkNotNull(text, "要进行解码的数据不能为null!");
        // Guava's decode throws IllegalArgumentException on text that is not valid Base64.
        return coder.decode(text);
    }

    static {
        coder = BaseEncoding.base64();

        Charset.defaultCharset();
    }
}

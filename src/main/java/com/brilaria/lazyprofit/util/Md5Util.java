/*
 * Computes an MD5 digest of a byte array and renders it as lowercase hexadecimal, two characters
 * per byte.
 */
package com.brilaria.lazyprofit.util;

import java.security.MessageDigest;

public class Md5Util {

    /**
     * 计算MD5摘要
     */
    public static String md5(byte[] data) {
        try {
            // 生成一个MD5加密计算摘要
            MessageDigest md = MessageDigest.getInstance("MD5");
            // 计算md5函数
            md.update(data);
            return toHex(md.digest());
        } catch (Exception e) {
            // Any exception is reported as a null result rather than thrown.
            return null;
        }
    }

    /**
     * 二进制转十六进制值
     */
    public static String toHex(byte[] buf) {
        StringBuffer hex = new StringBuffer();
        for (int i = 0; i < buf.length; i++) {
            int n = buf[i];
            if (n < 0) // byte类型为8位，0 1111 1111，若为负数则最高为会是1
            {
                n += 256; //加上256则单个byte在0-255之间，正好可以用16进制表示
            }
            // Values below 16 get a leading zero so every byte takes two digits, e.g. 10 becomes
            // "0a", not "a".
            if (n < 16) {
                hex.append("0");
            }
            hex.append(Integer.toHexString(n)); //转为16进行
        }
        return hex.toString();
    }

}

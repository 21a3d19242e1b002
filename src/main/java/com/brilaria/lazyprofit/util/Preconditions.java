/*
 * Supplies a null check that throws IllegalArgumentException with the given message;
 * Base64Util.decode uses it.
 */
package com.brilaria.lazyprofit.util;

/**
 * 前置条件（断言）检查工具类
 *
 */
public class Preconditions {

    /**
     * 判断引用不为null<br>
     * 如果为null，则抛出异常
     *
     * @param reference
     *            对象引用
     * @param errorMessage
     *            异常消息
     */
    public static void checkNotNull(Object reference, String errorMessage) {
        if (reference == null) {
            throw new IllegalArgumentException(errorMessage);
        }
    }
}

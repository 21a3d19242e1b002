/*
 * Looks up a public static method by name and exact parameter types, then invokes it with a null
 * receiver. A missing class or method reaches the caller as a checked exception.
 */
package org.n.account.core.net;

/**
 * Calls a static method of a class that may be absent (an optional login SDK).
 */
public class ReflectUtils {
    public static Object invokeStatic(String className, String method, Class<?>[] types, Object... args) throws Exception {
        return Class.forName(className).getMethod(method, types).invoke(null, args);
    }

    public static Object invokeStaticNoArgs(String className, String method) throws Exception {
        return invokeStatic(className, method, new Class<?>[0]);
    }
}

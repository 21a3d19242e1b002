/*
 * Helpers for the permission flow. checkPermission maps a check to 0 or 1, getHostPackage gives
 * the host package, and the invoke methods reflectively call a target's methods whose callback
 * annotation value matches a request code.
 */
package org.obleren.permission;

import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import org.zenvenix.facade.Sdk;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

public final class PermissionUtils {

    /** 0 when the permission is granted, 1 when it is not. */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED ? 0 : 1;
    }

    /** The package of the app this runs in; a caller with another package's context asks through PermissionService. */
    public static String getHostPackage() {
        return Sdk.getContext().getPackageName();
    }

    /** Calls the target's methods that carry the annotation with value requestCode, with the permissions (or with nothing). */
    public static void invokeCallback(Object target, int requestCode, Class<? extends Annotation> annotation, String[] permissions) {
        invoke(target, requestCode, annotation, permissions);
    }

    /** The same for a guide step: the methods get the callback. */
    public static void invokeGuide(Object target, int requestCode, Class<? extends Annotation> annotation, PermissionGuideCallback callback) {
        invoke(target, requestCode, annotation, callback);
    }

    private static void invoke(Object target, int requestCode, Class<? extends Annotation> annotation, Object argument) {
        try {
            for (Method method : target.getClass().getDeclaredMethods()) {
                Annotation mark = method.getAnnotation(annotation);
                // The value is read reflectively, so the annotation passed in must declare an int
                // value(). Otherwise the lookup throws and surfaces as an IllegalStateException.
                if (mark == null || (int) annotation.getMethod("value").invoke(mark) != requestCode) continue;
                method.setAccessible(true);
                // A method without parameters is called bare. Any other method is passed the
                // single argument, so a method with two or more parameters fails with an
                // IllegalStateException.
                method.invoke(target, method.getParameterTypes().length == 0 ? new Object[0] : new Object[] {argument});
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot call the " + annotation.getSimpleName() + " method of " + target.getClass().getName(), e);
        }
    }
}

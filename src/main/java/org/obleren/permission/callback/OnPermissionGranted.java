/*
 * Marks a target method that is called with the full permission list when every permission of a
 * request matching its value was granted.
 */
package org.obleren.permission.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only methods may carry it; use on fields or types fails compilation.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnPermissionGranted {
    int value() default 0;
}

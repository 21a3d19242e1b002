/*
 * Marks a target method that PermissionUtils' reflective dispatch picks for a rationale step,
 * matched by comparing its value with the request code.
 */
package org.obleren.permission.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RUNTIME retention keeps it readable by reflection; otherwise lookups return nothing.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnPermissionRationale {
    int value() default 0;
}

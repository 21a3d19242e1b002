/*
 * Marks a target method that PermissionActivity calls with the denied permissions when a request
 * matching its value has any denial.
 */
package org.obleren.permission.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnPermissionDenied {
    // A bare @OnPermissionDenied, with no argument, reads back as value 0.
    int value() default 0;
}

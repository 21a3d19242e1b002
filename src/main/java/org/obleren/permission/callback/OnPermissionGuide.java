/*
 * Marks a target method that invokeGuide calls with a PermissionGuideCallback when its value
 * matches the given request code.
 */
package org.obleren.permission.callback;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD})
public @interface OnPermissionGuide {
    // Omitting the argument yields 0, indistinguishable from writing 0 explicitly.
    int value() default 0;
}

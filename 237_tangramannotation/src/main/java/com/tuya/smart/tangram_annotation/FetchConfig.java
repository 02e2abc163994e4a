/*
 * Marks classes with path strings that stay in source only and are dropped at compilation.
 */
package com.tuya.smart.tangram_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface FetchConfig {
    // Has no default, so each use must set path, even to an empty array.
    String[] path();
}

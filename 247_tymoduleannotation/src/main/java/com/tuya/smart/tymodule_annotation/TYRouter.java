/*
 * Attaches an array of strings to a type; class retention records it in class files, but runtime
 * reflection cannot read it.
 */
package com.tuya.smart.tymodule_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * describe
 * For route annotation
 *
 */
@Inherited
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface TYRouter {
    // An empty array when left out.
    String[] value() default {};
}

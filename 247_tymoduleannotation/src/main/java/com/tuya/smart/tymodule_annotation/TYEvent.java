/*
 * Tags a type with a required event name and a thread flag, and is kept only in source for
 * annotation processors.
 */
package com.tuya.smart.tymodule_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * describe Event annotation
 *
 */
@Inherited
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface TYEvent {

    String name();

    // False when the element is left out.
    boolean thread() default false;
}

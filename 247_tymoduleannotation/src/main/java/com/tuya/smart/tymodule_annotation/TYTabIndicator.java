/*
 * Attaches a required tab name, an index and a url to a type for annotation processors; source
 * retention keeps it out of class files.
 */
package com.tuya.smart.tymodule_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * describe
 * Tab indicator annotation
 *
 */
@Inherited
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface TYTabIndicator {
    String name();
    // Index 0 and an empty url apply when these are left out.
    int index() default 0;
    String url() default "";
}

/*
 * Requires a bizType string on each annotated type; the compiler discards the annotation, so it is
 * absent from class files and at runtime.
 */
package com.tuya.smart.tymodule_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * RCT package register for a biz type
 */
@Inherited
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface TYRCTPackage {

    String bizType();
}

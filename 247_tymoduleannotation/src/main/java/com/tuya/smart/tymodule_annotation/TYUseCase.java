/*
 * Attaches a required string value to a type; because retention is source, only annotation
 * processors at compile time can read it.
 */
package com.tuya.smart.tymodule_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * describe  UseCase annotation
 *
 */
@Inherited
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface TYUseCase {

    String value();
}

/*
 * Declares a type-level annotation, kept at runtime, that carries one required class reference.
 */
package com.tuya.smart.optimus.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Runtime retention lets reflection read this annotation while the program runs.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface TuyaOptimusService {

    // No default is given, so every use must name a class.
    Class<?> value();
}

/*
 * Marks a type with a required pipeline kind plus ordering, dispatch and dependency settings,
 * readable only by annotation processors because retention is source.
 */
package com.tuya.smart.tymodule_annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Inherited
@Retention(RetentionPolicy.SOURCE)
@Target({ElementType.TYPE})
public @interface TYPipeLine {
    PipeLineType type();
    // Falls back to 100 when left out.
    int priority() default 100;
    String customDispatchType() default "";
    Class[] deps() default {};
}

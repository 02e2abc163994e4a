/*
 * Marker annotation for theme id fields, methods and parameters. With SOURCE retention it is not
 * kept in class files, and it declares no allowed values, so it checks nothing.
 */
package com.tuya.smart.camera.base.utils;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.SOURCE)
public @interface ThemeIDs {

}

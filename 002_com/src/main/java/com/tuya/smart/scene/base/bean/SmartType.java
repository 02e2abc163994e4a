/*
 * Lint-checked string that says whether a smart item is an automation ("auto") or a scene
 * ("scene"); the check exists only at compile time.
 */
package com.tuya.smart.scene.base.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@StringDef({SmartType.AUTO, SmartType.SCENE})
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface SmartType {
    String AUTO = "auto";
    String SCENE = "scene";
}

/*
 * Limits a string to the two step directions "low" and "high". Lint checks this only at build
 * time, and nothing enforces it at runtime.
 */
package com.tuya.smart.scene.base.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@StringDef({StepType.HIGH,  StepType.LOW})
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface StepType {

    String LOW = "low";
    String HIGH = "high";
}

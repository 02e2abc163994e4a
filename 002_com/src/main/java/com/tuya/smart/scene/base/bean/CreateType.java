/*
 * Source-only lint constraint that limits a string to one of four creation kinds. The value
 * "delay" is the same as ActionExecutorType.ACTIONEXECUTOR_DELAY, so the two sets overlap in raw
 * value.
 */
package com.tuya.smart.scene.base.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@StringDef({CreateType.DELAY, CreateType.DEVICE, CreateType.REMIND, CreateType.SMART})
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface CreateType {
    String DEVICE = "device";
    String SMART = "smart";
    String REMIND = "remind";
    String DELAY = "delay";

}

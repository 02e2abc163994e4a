/*
 * Declares the string action-executor codes that a scene action may carry, as a source-only
 * Android lint annotation. Parameters, fields or methods marked with it are checked at build time
 * to hold one of the listed constants. Because retention is SOURCE, nothing of the annotation is
 * kept in the compiled class, so no runtime code can read or enforce it.
 */
package com.tuya.smart.scene.base.bean;

import androidx.annotation.StringDef;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Each constant declared below must also appear in this list, or lint will flag its use in an
 * annotated position. The list order differs from the declaration order, but that has no effect on
 * the check.
 */
@StringDef({
        ActionExecutorType.ACTIONEXECUTOR_MANUAL,
        ActionExecutorType.ACTIONEXECUTOR_SMART_ENABLE,
        ActionExecutorType.ACTIONEXECUTOR_SMART_DISEABLE,
        ActionExecutorType.ACTIONEXECUTOR_PUSH_MESSAGE,
        ActionExecutorType.ACTIONEXECUTOR_PHONE_NOTICE,
        ActionExecutorType.ACTIONEXECUTOR_SMS_NOTICE,
        ActionExecutorType.ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE,
        ActionExecutorType.ACTIONEXECUTOR_DEVICE_HONG_WAI,
        ActionExecutorType.ACTIONEXECUTOR_DEVICE,
        ActionExecutorType.ACTIONEXECUTOR_DELAY,
        ActionExecutorType.ACTIONEXECUTOR_IRISSUEVII,
        ActionExecutorType.ACTIONEXECUTOR_DP_STEP,
        ActionExecutorType.ACTIONEXECUTOR_TOGGLE})
@Target({ElementType.PARAMETER, ElementType.FIELD, ElementType.METHOD})
@Retention(RetentionPolicy.SOURCE)
public @interface ActionExecutorType {

    String ACTIONEXECUTOR_MANUAL = "ruleTrigger";
    String ACTIONEXECUTOR_SMART_ENABLE = "ruleEnable";
    String ACTIONEXECUTOR_SMART_DISEABLE = "ruleDisable";
    String ACTIONEXECUTOR_PUSH_MESSAGE = "appPushTrigger";
    String ACTIONEXECUTOR_PHONE_NOTICE = "mobileVoiceSend";
    String ACTIONEXECUTOR_SMS_NOTICE = "smsSend";
    String ACTIONEXECUTOR_DEVICE_GROUP_DP_ISSUE = "deviceGroupDpIssue";
    String ACTIONEXECUTOR_DEVICE_HONG_WAI = "irIssue";
    String ACTIONEXECUTOR_DEVICE = "dpIssue";
    String ACTIONEXECUTOR_DELAY = "delay";


    // These three codes are declared after a gap but are listed in the StringDef above like the
    // rest, so they are checked the same way.
    String ACTIONEXECUTOR_IRISSUEVII = "irIssueVii";
    String ACTIONEXECUTOR_TOGGLE = "toggle";
    String ACTIONEXECUTOR_DP_STEP = "dpStep";
}

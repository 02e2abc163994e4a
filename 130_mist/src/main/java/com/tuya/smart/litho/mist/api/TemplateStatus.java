package com.tuya.smart.litho.mist.api;

/**
 * Whether the resource provider has a template.
 */
public enum TemplateStatus {
    EXIST, FAIL
}

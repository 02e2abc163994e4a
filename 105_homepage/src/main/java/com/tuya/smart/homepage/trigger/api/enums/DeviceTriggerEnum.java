package com.tuya.smart.homepage.trigger.api.enums;

/**
 * Points of the home page's device list that AbsHomepageTriggerService hears about.
 */
public enum DeviceTriggerEnum {
    DEVICES_READY
}

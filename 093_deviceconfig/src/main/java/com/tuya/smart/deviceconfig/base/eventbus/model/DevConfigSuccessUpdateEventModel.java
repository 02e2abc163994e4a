package com.tuya.smart.deviceconfig.base.eventbus.model;

/**
 * Posted when more devices of a pairing run joined after the success page opened.
 */
public class DevConfigSuccessUpdateEventModel {
}

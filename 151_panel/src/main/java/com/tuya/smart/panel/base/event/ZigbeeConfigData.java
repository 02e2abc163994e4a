package com.tuya.smart.panel.base.event;

/**
 * Posted when the devices of a Zigbee controller group have been saved.
 */
public class ZigbeeConfigData {
}

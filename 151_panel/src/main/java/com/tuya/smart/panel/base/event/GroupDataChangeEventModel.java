package com.tuya.smart.panel.base.event;

/**
 * Posted when the devices of a group have been changed.
 */
public class GroupDataChangeEventModel {
}

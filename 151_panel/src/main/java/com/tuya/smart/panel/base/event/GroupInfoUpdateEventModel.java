package com.tuya.smart.panel.base.event;

/**
 * Posted when a group's information (its functions) changed in the cloud.
 */
public class GroupInfoUpdateEventModel {
}

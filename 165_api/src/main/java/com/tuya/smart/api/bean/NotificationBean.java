package com.tuya.smart.api.bean;

/**
 * A notification the push center shows (PushCenterService.showNotificaion); no member is called in the tree.
 */
public class NotificationBean {
}

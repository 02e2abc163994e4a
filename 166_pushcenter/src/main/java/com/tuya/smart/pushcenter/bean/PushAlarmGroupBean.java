package com.tuya.smart.pushcenter.bean;

/**
 * Posted when one more alarm arrives while the alarm screen is open.
 */
public class PushAlarmGroupBean {
}

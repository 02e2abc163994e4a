/*
 * recordLog takes a start time and a size, but its body is empty, so calls do nothing.
 */
package com.tuya.smart.panel.alarm.utils;

public class StatServiceUtil {

    public static void recordLog(Object startTimeMs, int size) {
    }
}

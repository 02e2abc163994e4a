/*
 * Chooses whether cruising runs all day, code "0", or on a schedule, code "1"; the SuppressLint
 * annotation only mutes a lint check on the constructor.
 */
package com.tuya.smart.camera.devicecontrol.mode;

import android.annotation.SuppressLint;

/**
 * 设备时间巡航模式 全天 or 计划
 */
public enum MemoryTimeCruiseMode {

    ALL_DAY("0"),
    SCHEDULE("1");


    private String dpValue;

    @SuppressLint("TuyaJavaMethodName")
    MemoryTimeCruiseMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }

}

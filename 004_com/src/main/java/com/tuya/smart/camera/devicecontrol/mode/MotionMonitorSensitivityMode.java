/*
 * Maps motion detection sensitivity to codes that rise with the level, low "0", medium "1" and
 * high "2". The constants are declared from high down, so ordinal() does not match the code.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * 移动侦测灵敏度
 */
public enum  MotionMonitorSensitivityMode {

    /**
     * 2: 高
     */
    HIGH("2"),

    /**
     * 1: 中
     */
    MIDDLE("1"),

    /**
     * 0: 低
     */
    LOW("0")
    ;


    private String dpValue;

    MotionMonitorSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

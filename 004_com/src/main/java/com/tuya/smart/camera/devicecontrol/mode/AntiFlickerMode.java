/*
 * Maps the image anti-flicker choices, off, 50 Hz and 60 Hz, to the string codes "0", "1" and "2"
 * returned by getDpValue.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * 图像防闪烁
 */
public enum  AntiFlickerMode {

    /**
     * 0: 关闭
     */
    CLOSE("0"),
    /**
     * 1: 50HZ
     */
    HZ50("1"),
    /**
     * 2: 60HZ
     */
    HZ60("2")

    ;

    private String dpValue;

    AntiFlickerMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

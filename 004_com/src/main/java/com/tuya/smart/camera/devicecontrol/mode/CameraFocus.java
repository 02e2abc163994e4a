/*
 * Pairs the two focus directions with string codes, enlarge as "1" and shrink as "0", read through
 * getDpValue.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * 摄像机正在聚焦
 */
public enum CameraFocus {
    /**
     * 1:放大
     */
    ENLARGE("1"),
    /**
     * 0:缩小
     */
    SHRINK("0")
    ;




    private String dpValue;

    public String getDpValue() {
        return dpValue;
    }

    CameraFocus(String dpValue) {
        this.dpValue = dpValue;
    }
}

/*
 * Pairs the camera's two work modes, low power and continuous, with the string codes "0" and "1"
 * returned by getDpValue.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * 摄像机工作模式
 */
public enum  CameraWorkMode {
    /**
     * 0:低功耗/省电模式
     */
    LOW_POWER("0"),
    /**
     * 1:连续工作
     */
    CONTINUOUS("1")
    ;



    private String dpValue;

    CameraWorkMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

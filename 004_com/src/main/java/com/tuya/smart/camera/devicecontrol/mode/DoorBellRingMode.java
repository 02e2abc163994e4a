/*
 * Maps doorbell ring pairing actions to string codes: "0" removes the binding and "1" enters match
 * mode.
 */
package com.tuya.smart.camera.devicecontrol.mode;

public enum DoorBellRingMode {
    /**
     * 0: 解除绑定
     */
    REMOVE("0"),
    /**
     * 1: 匹配模式
     */
    MATCH("1")
    ;


    private String dpValue;

    DoorBellRingMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

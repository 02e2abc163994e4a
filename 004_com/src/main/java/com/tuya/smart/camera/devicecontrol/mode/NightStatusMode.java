/*
 * Maps the night setting to string codes: automatic is "0", off is "1" and on is "2".
 */
package com.tuya.smart.camera.devicecontrol.mode;

public enum  NightStatusMode {
    /**
     * 0:自动模式
     */
    AUTO("0"),
    /**
     * 1:关闭
     */
    CLOSE("1"),
    /**
     * 2:打开
     */
    OPEN("2")
    ;


    private String dpValue;

    NightStatusMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

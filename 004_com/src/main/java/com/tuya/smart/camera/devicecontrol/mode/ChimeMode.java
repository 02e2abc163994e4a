/*
 * Lists four chime types, none, mechanical, digital and silent. Each holds a string code from "0"
 * to "3" in declaration order, and getDpValue returns it.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * 声振提示类型
 */
public enum ChimeMode {

    /**
     * 0: none
     */
    NONE("0"),

    /**
     * 1: 机械
     */
    MECHIANEL("1"),

    /**
     * 2: 数码
     */
    DIGITAL("2"),

    /**
     * 3: 无声
     */
    WITHOUT("3")

    ;





    private String dpValue;
    ChimeMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

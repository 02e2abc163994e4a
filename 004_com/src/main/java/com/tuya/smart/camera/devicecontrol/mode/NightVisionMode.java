/*
 * Holds three night vision choices whose codes are words, "auto", "ir_mode" and "color_mode",
 * rather than digits.
 */
package com.tuya.smart.camera.devicecontrol.mode;

public enum  NightVisionMode {
    /**
     * "auto"
     * "ir_mode"
     * "color_mode"
     */
    AUTO("auto"),

    IR("ir_mode"),

    COLOR("color_mode")
    ;


    private String dpValue;

    NightVisionMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

/*
 * Offers only two sound detection sensitivity levels, low as "0" and high as "1", returned by
 * getDpValue.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * 声音侦测灵敏度设置
 */
public enum SoundSensitivityMode {
    /**
     * 0:低
     */
    LOW("0"),
    /**
     * 1:高
     */
    HIGH("1")
    ;


    private String dpValue;

    SoundSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

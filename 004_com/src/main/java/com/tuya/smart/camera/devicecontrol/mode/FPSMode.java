/*
 * Maps frame rates to codes that fall as the rate rises: 60 fps is "0", 45 fps is "1" and 30 fps
 * is "2".
 */
package com.tuya.smart.camera.devicecontrol.mode;

public enum  FPSMode {
    /**
     * 0:60
     */
    FPS_60("0"),
    /**
     * 1:45
     */
    FPS_45("1"),
    /**
     * 2:30
     */
    FPS_30("2")
    ;


    private String dpValue;

    FPSMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

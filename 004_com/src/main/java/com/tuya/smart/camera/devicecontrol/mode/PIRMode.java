/*
 * Orders five levels from CLOSE "0" through LOW, MID and HIGH to OPEN "4", so each code equals the
 * ordinal.
 */
package com.tuya.smart.camera.devicecontrol.mode;

public enum PIRMode {

    CLOSE("0"),
    LOW("1"),
    MID("2"),
    HIGH("3"),
    OPEN("4"),
    ;



    private String dpValue;

    PIRMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

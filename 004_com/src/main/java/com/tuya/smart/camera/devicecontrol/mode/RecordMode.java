/*
 * Selects event recording, code "1", or continuous recording, code "2"; no constant uses "0".
 */
package com.tuya.smart.camera.devicecontrol.mode;

public enum  RecordMode {
    /**
     * 1
     */
    EVENT("1"),
    /**
     * 2
     */
    CONTINUOUS_RECORD("2")
    ;



    private String dpValue;

    RecordMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

/*
 * Camera picture flip settings, each carrying the string the data point takes, from "0" (CLOSE) to
 * "3" (ROTATE180).
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Picture flip of the camera (ipc_flip).
 */
public enum CameraFlipMode {
    CLOSE("0"),
    HORIZONTAL("1"),
    VERTICAL("2"),
    ROTATE180("3");

    private String dpValue;

    CameraFlipMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

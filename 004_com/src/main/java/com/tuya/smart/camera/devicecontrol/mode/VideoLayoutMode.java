package com.tuya.smart.camera.devicecontrol.mode;

/**
 * Layout of the pan-tilt camera's video (ipc_video_layout).
 */
public enum VideoLayoutMode {
    ALL("0"),
    FULL("1"),
    ZOOM("2");

    private String dpValue;

    VideoLayoutMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

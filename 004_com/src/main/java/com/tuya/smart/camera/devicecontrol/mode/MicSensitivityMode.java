package com.tuya.smart.camera.devicecontrol.mode;

/**
 * The camera microphone's sensitivity levels and their data point codes, as the motion sensitivity
 * levels: "0" low, "1" middle, "2" high.
 */
public enum MicSensitivityMode {
    LOW("0"),
    MIDDLE("1"),
    HIGH("2");

    private final String dpValue;

    MicSensitivityMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

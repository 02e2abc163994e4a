/*
 * Holds the two doorbell feedback results, whose codes are the words "refused" and "answered"
 * rather than digits.
 */
package com.tuya.smart.camera.devicecontrol.mode;

/**
 * 门铃消息反馈
 */
public enum DoorBellFeedbackMode {

    REFUSED("refused"),
    ANSWERED("answered")
    ;

    private String dpValue;

    DoorBellFeedbackMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

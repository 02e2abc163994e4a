/*
 * Enumerates twelve doorbell ring tones. Each constant's code is its own number as a string, so
 * RING_7 returns "7", and no tone uses "0".
 */
package com.tuya.smart.camera.devicecontrol.mode;

public enum DoorBellRingSoundsMode {
    /**
     * 门铃铃声
     */
    RING_1("1"),
    RING_2("2"),
    RING_3("3"),
    RING_4("4"),
    RING_5("5"),
    RING_6("6"),
    RING_7("7"),
    RING_8("8"),
    RING_9("9"),
    RING_10("10"),
    RING_11("11"),
    RING_12("12")
    ;


    private String dpValue;

    DoorBellRingSoundsMode(String dpValue) {
        this.dpValue = dpValue;
    }

    public String getDpValue() {
        return dpValue;
    }
}

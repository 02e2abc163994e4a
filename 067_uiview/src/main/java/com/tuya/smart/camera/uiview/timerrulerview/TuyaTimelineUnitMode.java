package com.tuya.smart.camera.uiview.timerrulerview;

/**
 * Zoom levels of the cloud time bar, named by the seconds between key ticks; the value is the
 * level's index (1 closest).
 */
public enum TuyaTimelineUnitMode {
    Mode_60(1),
    Mode_600(2),
    Mode_3600(3);

    private final int value;

    TuyaTimelineUnitMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

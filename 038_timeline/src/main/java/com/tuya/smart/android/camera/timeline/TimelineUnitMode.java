package com.tuya.smart.android.camera.timeline;

/**
 * Zoom levels of the time line, named by the seconds between key ticks.
 */
public enum TimelineUnitMode {
    Mode_60(60),
    Mode_600(600),
    Mode_3600(3600);

    private final int value;

    TimelineUnitMode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}

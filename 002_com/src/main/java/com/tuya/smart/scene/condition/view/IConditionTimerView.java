/*
 * Timer view contract: reads the picked hour and minute, formats time text, and switches
 * 12/24-hour display.
 */
package com.tuya.smart.scene.condition.view;

public interface IConditionTimerView {

    public enum TimeMode {
        MODE_12,
        MODE_24
    }

    String formatTime(String time);

    int getHour();

    int getMinute();

    void updateTimeMode(TimeMode timeMode, boolean is24Mode, String moment);
}

/*
 * View contract for a timer condition: the screen gets its time mode and current time, and hands
 * back the hour, minute and meridiem.
 */
package com.tuya.smart.scene.condition.view;

public interface IConditionTimerView {
    void updateTimeMode(TIME_MODE timeMode, boolean isSelect, String currentTime);
    String setRepeatShowTime(String showTime);
    int getMinute();
    int getHour();
    String getMeridiem();

    enum TIME_MODE{
        MODE_12,
        MODE_24
    }

}

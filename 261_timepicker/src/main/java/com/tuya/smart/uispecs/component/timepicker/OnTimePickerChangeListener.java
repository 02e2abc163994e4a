package com.tuya.smart.uispecs.component.timepicker;

/**
 * Hears the start and end times ("HH:mm", 24-hour) whenever either picker changes.
 */
public interface OnTimePickerChangeListener {
    void onChange(String startTime, String endTime);
}

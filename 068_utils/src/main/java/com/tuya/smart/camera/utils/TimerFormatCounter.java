/*
 * Counts elapsed seconds one addSecond call at a time and renders the running total as a
 * zero-padded hours, minutes and seconds string.
 */
package com.tuya.smart.camera.utils;

/**
 * 秒数计时，格式化为 HH:mm:ss
 *
 */
public class TimerFormatCounter {
    private long mSecondCount = 0;
    private StringBuilder mTime = new StringBuilder();

    public TimerFormatCounter() {
    }

    public void addSecond() {
        this.mSecondCount++;
    }

    public void reset() {
        this.mSecondCount = 0;
    }

    public long getSecondCount() {
        return this.mSecondCount;
    }

    public String getTime() {
        // For 3725 seconds: hour 1, minute 125/60 = 2, second 5, giving "01:02:05"; hours never
        // wrap, so 100 or more hours print three digits.
        int hour = (int) (this.mSecondCount / (60 * 60));
        int minute = (int) (this.mSecondCount % (60 * 60) / 60);
        int second = (int) (this.mSecondCount % (60 * 60) % 60);
        // The one builder is reused, so it is emptied first or earlier text would remain.
        this.mTime.delete(0, mTime.length());
        if (hour < 10) {
            this.mTime.append("0");
        }
        this.mTime.append(String.valueOf(hour) + ":");
        if (minute < 10) {
            this.mTime.append("0");
        }
        this.mTime.append(String.valueOf(minute) + ":");
        if (second < 10) {
            this.mTime.append("0");
        }
        this.mTime.append(String.valueOf(second));
        return this.mTime.toString();
    }
}

package com.tuya.smart.android.shortcutparser.justso;

/**
 * Maps a value in min..max to a rounded percentage, 0 to 100 or 1 to 100; for example, toPercent
 * gives 50 for 128 within 0..255.
 */
public final class PercentUtil {
    public static int toPercentFrom1(int value, int min, int max) {
        return Math.round(1 + ((value - min) * 99F / Integer.valueOf(max - min).floatValue()));
    }

    public static int toPercent(int value, int min, int max) {
        return Math.round(((value - min) * 100F / Integer.valueOf(max - min).floatValue()));
    }
}

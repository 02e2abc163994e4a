package com.tuya.smart.commonbiz.utils;

/**
 * Maps a raw dp value in min..max onto a percentage.
 */
public class PercentUtil {

    /** min..max onto 0..100, rounded. */
    public static int valueToPercent(int value, int min, int max) {
        return Math.round((value - min) * 100F / (float) (max - min));
    }

    /** min..max onto 1..100, rounded. */
    public static int valueToPercentFromOne(int value, int min, int max) {
        return Math.round(1 + (value - min) * 99F / (float) (max - min));
    }
}

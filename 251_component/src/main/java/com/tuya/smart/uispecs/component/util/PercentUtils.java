/*
 * Integer and float conversions between a raw value in min..max and a fraction or percentage, plus
 * a formatter that scales an integer down by a power of ten. The FromOne variants map onto 1..100
 * instead of 0..100. Methods that divide by max - min need max greater than min.
 */
package com.tuya.smart.uispecs.component.util;

public class PercentUtils {
    public static final String INPUT_TYPE_PERCENT_1 = "percent1";

    /**
     * 截取小数点后几位的
     * maxlength小数位数
     */
    public static String subZeroAndDot(int percent, int maxlength) {
        // Example: 1250 with maxlength 2 gives 12.5, shown as "12.5"; 1200 gives "12.0", the
        // trailing zeros are stripped to "12.", and then the dot is stripped to "12".
        double valueScale = percent / (Math.pow(10, maxlength));
        String s = String.valueOf(valueScale);
        if (s.indexOf(".") > 0) {
            s = s.replaceAll("0+?$", "");
            s = s.replaceAll("[.]$", "");
        }
        return s;
    }

    /**
     * min~max 转换成百分比
     *
     * max不能小于min，因为max-min是分母;
     *
     */
    public static float valueToPoint(int value, int min, int max) {
        float range = Float.valueOf(max - min);
        return (value - min) / range;
    }

    /**
     * 百分比转换
     */
    public static int pointToValue(float percent, int min, int max) {
        // The int cast truncates toward zero: percent 0.5 over 0..7 gives 3.5, which becomes 3.
        return (int) (min + (max - min) * percent);
    }


    /**
     * min~max 转换成百分比
     *
     * max不能小于min，因为max-min是分母;
     *
     */
    public static int valueToPercent(int value, int min, int max) {
        float range = Float.valueOf(max - min);
        // Example: value 25 over 0..200 gives 12.5, which Math.round turns into 13.
        float v = (value - min) * 100.0f / range;
        return Math.round(v);
    }

    /**
     * 百分比转换
     */
    public static String getPercent(int value, int min, int max) {
        return valueToPercent(value, min, max) + "%";
    }


    /**
     * 百分比转换
     */
    public static int percentToValue(int percent, int min, int max) {
        // Integer arithmetic multiplies before dividing: 50 over 0..255 gives 12750 / 100 = 127.
        return min + (max - min) * percent / 100;
    }


    /**
     * 百分比转换
     */
    public static int percentToValueFromOne(int percent, int min, int max) {
        // Percent 1 maps to min and 100 maps to max; e.g. 50 over 0..99 gives 49 * 99 / 99 = 49.
        return min + (max - min) * (percent - 1) / 99;
    }

    /**
     * min~max 转换成百分比
     * max不能小于min，因为max-min是分母;
     */
    public static int valueToPercentFromOne(int value, int min, int max) {
        float range = Float.valueOf(max - min);
        // Inverse of percentToValueFromOne: min gives 1, max gives 100.
        float v = 1.0f + (value - min) * 99.0f / range;
        return Math.round(v);
    }

    /**
     * 百分比转换
     */
    public static String getPercentFromOne(int value, int min, int max) {
        return valueToPercentFromOne(value, min, max) + "%";
    }
}

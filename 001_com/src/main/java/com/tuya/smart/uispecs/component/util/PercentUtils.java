/*
 * Converts between raw integer device values, fractions and percentages over a min–max range, and
 * checks a per-id schema map for the two percent input types. Plain percentages run from 0 to 100.
 * The "FromOne" pair maps the range onto 1 to 100 instead.
 */
package com.tuya.smart.uispecs.component.util;

import java.util.Map;

public class PercentUtils {

    /**
     * Divides by 10^scale and strips trailing zeros and a trailing dot. With 1250 and scale 2 the
     * result is "12.5". With 1200 and scale 2, "12.0" becomes "12." and then "12".
     */
    public static String subZeroAndDot(int s, int scale) {
        double msecond = s / Math.pow(10, scale);
        String str = String.valueOf(msecond);
        if (str.indexOf(".") > 0) {
            str = str.replaceAll("0+?$", "");//去掉多余的0
            str = str.replaceAll("[.]$", "");//如最后一位是.则去掉
        }
        return str;
    }

    /**
     * 数值对应的所应该在的位置
     *
     * @param value 当前的值
     * @param min   最小值
     * @param max   最大值
     */
    public static float valueToPoint(int value, int min, int max) {
        // Returns the fraction of the way from min to max, so 128 in 0–255 gives about 0.502.
        final float per = (float)(value - min) / (Float.valueOf(max - min));
        return per;
    }
    public static int pointToValue(float percent, int min, int max) {
        // The cast truncates, so 0.5 over 0–255 gives 127, not 128.
        int value = (int)(min + (max - min) * percent);
        return value;
    }
    /**
     * 数值转换成百分比
     *
     * @param value 当前的值
     * @param min   最小值
     * @param max   最大值
     */
    public static int valueToPercent(int value, int min, int max) {
        final float per = (value - min) * 100.0f / (Float.valueOf(max - min));
        // Rounds to the nearest whole percent: 128 in 0–255 is 50.196, which gives 50.
        int percent = Math.round(per);
        return percent;
    }

    public static String getPercent(int value, int min, int max){
        return valueToPercent(value,min,max) + "%";
    }
    /**
     * 百分比转换成数值
     *
     * @param min   最小值
     * @param max   最大值
     */
    public static int percentToValue(int percent, int min, int max) {
        // Integer arithmetic with the multiply done before the divide: 50% of 0–255 is 12750 /
        // 100, which is 127.
        int value = min + ((max - min) * percent / 100);
        return value;
    }
    /*
    是否是新百分比交互 （控制量值从0开始）
     */
    public static boolean isPercent(Map<String, SchemaExt> extMap, String dpId) {
        if (null == extMap) {
            return false;
        }
        final SchemaExt schemaExt = extMap.get(dpId);
        return null != schemaExt && "percent".equals(schemaExt.getInputType());
    }

    public static final String INPUT_TYPE_PERCENT_1 = "percent1";
    /*
        百分比转换成数值
        控制量值从1开始计数
         */
    public static int percentToValueFromOne(int percent, int min, int max) {
        // Percent 1 maps to min and 100 maps to max. With 50 over 10–1000: 990 × 49 / 99 is 490,
        // giving 500.
        int value = min + ((max - min) * (percent - 1) / 99);
        return value;
    }
    /*
    数值转换成百分比
    控制量值从1开始计数
     */
    public static int valueToPercentFromOne(int value, int min, int max) {
        // The inverse of percentToValueFromOne: min gives 1 and max gives 100.
        final float per = 1 + ((value - min) * 99.0f) / (Float.valueOf(max - min));
        int percent = Math.round(per);
        return percent;
    }
    public static String getPercentFromOne(int value, int min, int max){
        return valueToPercentFromOne(value,min,max) + "%";
    }

    public static boolean isPercent1(Map<String, SchemaExt> extMap, String dpId) {
        if (null == extMap) {
            return false;
        }
        final SchemaExt schemaExt = extMap.get(dpId);
        return null != schemaExt && INPUT_TYPE_PERCENT_1.equals(schemaExt.getInputType());
    }
}

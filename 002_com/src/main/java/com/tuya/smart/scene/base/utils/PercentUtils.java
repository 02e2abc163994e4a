/*
 * Converts between an integer in the range min to max and a percentage, either on a 0 to 100 scale
 * where min is 0% or on a 1 to 100 scale where min is 1%, and checks a schema map for whether a
 * data-point key's input type is "percent" or "percent1".
 */
package com.tuya.smart.scene.base.utils;

import com.tuya.smart.commonbiz.bean.SchemaExt;

import java.util.Map;

public class PercentUtils {
    public static int valueToPercent(int value, int min, int max) {
        // Float division rounded to the nearest int, e.g. value 50, min 0, max 200 gives 100 * 50
        // / 200 = 25. When max equals min the float result is NaN (value == min) or infinite,
        // which Math.round turns into 0 or Integer.MAX_VALUE/MIN_VALUE.
        return Math.round(100.0f * (value - min) / Float.valueOf(max - min));
    }

    public static String getPercent(int value, int min, int max) {
        return valueToPercent(value, min, max) + "%";
    }

    public static int percentToValue(int percent, int min, int max) {
        // Integer arithmetic multiplies before dividing and truncates, e.g. percent 33, min 0, max
        // 10 gives 330 / 100 = 3.
        return min + (max - min) * percent / 100;
    }

    public static boolean isPercent(Map<String, SchemaExt> schemaMap, String dpsKey) {
        if (schemaMap != null) {
            SchemaExt schemaExt = schemaMap.get(dpsKey);
            return schemaExt != null && "percent".equals(schemaExt.getInputType());
        }
        return false;
    }

    // percent 从1开始，min 对应 1%，max 对应 100%
    public static int percentToValueFromOne(int percent, int min, int max) {
        // Percent 1 maps to min and 100 to max, e.g. percent 50, min 0, max 99 gives 99 * 49 / 99
        // = 49.
        return min + (max - min) * (percent - 1) / 99;
    }

    // percent 从1开始，min 对应 1%，max 对应 100%
    public static int valueToPercentFromOne(int value, int min, int max) {
        // Inverse of percentToValueFromOne: value min gives 1 and max gives 100, e.g. value 49,
        // min 0, max 99 gives round(49 + 1) = 50.
        return Math.round(99.0f * (value - min) / Float.valueOf(max - min) + 1.0f);
    }

    // percent 从1开始，min 对应 1%，max 对应 100%
    public static String getPercentFromOne(int value, int min, int max) {
        return valueToPercentFromOne(value, min, max) + "%";
    }

    public static boolean isPercent1(Map<String, SchemaExt> schemaMap, String dpsKey) {
        if (schemaMap != null) {
            SchemaExt schemaExt = schemaMap.get(dpsKey);
            if (schemaExt != null && "percent1".equals(schemaExt.getInputType())) {
                return true;
            }
        }
        return false;
    }
}

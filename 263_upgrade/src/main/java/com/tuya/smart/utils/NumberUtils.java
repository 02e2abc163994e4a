package com.tuya.smart.utils;

public class NumberUtils {

    /**
     * The number the text holds, or defaultValue when it holds none.
     */
    public static int toInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    /**
     * True when the text is a whole number (an optional minus sign and digits), as the callers
     * then parse it with Integer/Long.
     */
    public static boolean isNumber(String str) {
        return str != null && str.matches("-?\\d+");
    }
}

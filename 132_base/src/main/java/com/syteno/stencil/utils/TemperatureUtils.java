package com.syteno.stencil.utils;

/**
 * The user's temperature unit ("℃" or "℉"), kept in the app preferences.
 */
public final class TemperatureUtils {

    public static final String TEMPER_CELSIUS_SIGN = "℃";
    public static final String TEMPER_FAHRENHEIT_SIGN = "℉";

    private TemperatureUtils() {
    }

    public static void setTempUnit(String unit) {
        PreferencesUtil.set("temp_unit", unit);
    }

    public static boolean isFahrenheit() {
        return TEMPER_FAHRENHEIT_SIGN.equals(PreferencesUtil.getString("temp_unit"));
    }

    /** The unit's sign, Celsius until the user picks another. */
    public static String getTempUnitSign() {
        return PreferencesUtil.getString("temp_unit", "℃");
    }
}

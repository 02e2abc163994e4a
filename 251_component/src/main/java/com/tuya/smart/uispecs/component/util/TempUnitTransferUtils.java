/*
 * Converts scaled temperature strings between Celsius and Fahrenheit for display. A value arrives
 * as a number string scaled by 10^scale, is divided back down, is converted only when the units
 * differ, and is formatted with exactly scale decimals. showTransferToOrigin rounds the converted
 * value up to a whole number. showOriginToTransfer rounds at the scale's precision: down for
 * Celsius to Fahrenheit and up for the reverse. A unit counts as Celsius when it is "celsius" or
 * the ℃ sign; any other unit is treated as Fahrenheit.
 */
package com.tuya.smart.uispecs.component.util;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class TempUnitTransferUtils {
    public static final String CELSIUS = "celsius";
    public static final String FAHRENHEIT = "fahrenheit";
    public static final String CELSIUS_UNIT = "\u2103";
    public static final String FAHRENHEIT_UNIT = "\u2109";

    public static final String ORIGINTEMPUNIT = "originTempUnit";

    public static final String DPSCALE = "dpScale";


    /**
     *
     * @param originTempUnit 原始单位
     * @param targetUint 要转换到的目标单位
     * @param value 要转换的值
     * @param scale 精度值
     */
    public static String showTransferToOrigin(String originTempUnit, String targetUint, String value, int scale) {
        if (TextUtils.equals(originTempUnit, targetUint)) {
            if (scale != 0) {
                double tranScale = Math.pow(10, (double) scale);
                double transValue = (float) (Float.valueOf(value) / tranScale);
                // Example: "235" with scale 1 gives 23.5, formatted as "23.5"; a non-numeric value
                // makes Float.valueOf throw NumberFormatException.
                return String.format("%." + scale + "f", transValue);
            } else {
                // With scale 0 and the same unit, the input string is returned exactly as given.
                return value;
            }

        } else {
            float transValue = Float.valueOf(value);
            if (scale != 0) {
                double tranScale = Math.pow(10, (double) scale);
                transValue = (float) (Float.valueOf(value) / tranScale);
            }
            float converted;
            if (TextUtils.equals(originTempUnit, CELSIUS) || TextUtils.equals(originTempUnit, CELSIUS_UNIT)) {
                converted = celsiusToFahrenheit(transValue);
            } else {
                converted = fahrenheitToCelsius(transValue);
            }
            // ceil drops the fraction even when scale > 0: "235" in Celsius with scale 1 is 23.5,
            // converts to 74.3, becomes 75, and prints "75.0".
            double v = Math.ceil(converted);
            if (scale == 0) {
                return (int) v + "";

            } else {
                return String.format("%." + scale + "f", v);
            }
        }
    }

    /**
     * @param originTempUnit 原始单位
     * @param targetUint     要转换到的目标单位
     * @param value          要转换的值
     * @param scale          精度值
     */
    public static String showOriginToTransfer(String originTempUnit, String targetUint, String value, int scale) {
        if (TextUtils.equals(originTempUnit, targetUint)) {
            if (scale != 0) {
                double tranScale = Math.pow(10, (double) scale);
                double transValue = (float) (Float.valueOf(value) / tranScale);
                return String.format("%." + scale + "f", transValue);
            } else {
                return value;
            }

        } else {
            float transValue = Float.valueOf(value);
            double tranScale = 1;
            if (scale != 0) {
                tranScale = Math.pow(10, (double) scale);
                transValue = (float) (Float.valueOf(value) / tranScale);
            }
            float converted;
            double v;
            if (TextUtils.equals(originTempUnit, CELSIUS) || TextUtils.equals(originTempUnit, CELSIUS_UNIT)) {
                converted = celsiusToFahrenheit(transValue);
                // Flooring value * 10^scale keeps scale digits: 23.5 gives 74.3, then 743 / 10,
                // printed as "74.3".
                v = Math.floor(converted * tranScale) / tranScale;
            } else {
                converted = fahrenheitToCelsius(transValue);
                // Example: "750" in Fahrenheit with scale 1 is 75.0, which gives 23.88888;
                // 238.8888 is ceiled to 239, printed as "23.9".
                v = Math.ceil(converted * tranScale) / tranScale;
            }

            if (scale == 0) {
                return (int) v + "";

            } else {
                return String.format("%." + scale + "f", v);
            }
        }
    }

    public static float celsiusToFahrenheit(float value) {
        // new BigDecimal(1.8) holds the double's exact binary value, so the product is not exactly
        // decimal 1.8 times the input; floatValue rounds it back to a float.
        BigDecimal transFahrenheit = new BigDecimal(value).multiply(new BigDecimal(1.8)).add(new BigDecimal(32));
      return transFahrenheit.floatValue();
    }

    public static float fahrenheitToCelsius(float value) {
        // The quotient keeps 5 decimals, rounded toward negative infinity: 100°F gives 68 / 1.8 =
        // 37.77777.
        BigDecimal transCelsius = new BigDecimal(value).subtract(new BigDecimal(32)).divide(new BigDecimal(1.8), 5, RoundingMode.FLOOR);
        return transCelsius.floatValue();
    }




}

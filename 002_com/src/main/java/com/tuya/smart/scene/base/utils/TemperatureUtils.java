package com.tuya.smart.scene.base.utils;

import unnamed.DeviceRegionResolver;

import android.text.TextUtils;

import com.tuya.smart.android.base.utils.PreferencesUtil;
import com.tuya.smart.sdk.TuyaSdk;

import java.util.ArrayList;

public class TemperatureUtils {
    // Region codes that default to Fahrenheit
    public static ArrayList<String> FAHRENHEIT_COUNTRY_CODES = new ArrayList<>();
    static{
        FAHRENHEIT_COUNTRY_CODES.add("1");
        FAHRENHEIT_COUNTRY_CODES.add("1242");
        FAHRENHEIT_COUNTRY_CODES.add("501");
        FAHRENHEIT_COUNTRY_CODES.add("1345");
        FAHRENHEIT_COUNTRY_CODES.add("680");
    }
    public static String TEMPER_FAHRENHEIT = "fahrenheit";
    public static String TEMPER_CELSIUS = "celsius";
    public static String TEMPER_FAHRENHEIT_SIGN="\u2109";
    public static String TEMPER_CELSIUS_SIGN="\u2103";

    /**
     * A stored "tempUnit" preference wins and is returned unchanged. Only when it is empty does
     * the device region decide the result.
     */
    public static String getTempUnitSign(){
        String tempUnit = PreferencesUtil.getString("tempUnit");
        if (!TextUtils.isEmpty(tempUnit)){
            return tempUnit;
        }
        String region = DeviceRegionResolver.getRegionCode(TuyaSdk.getApplication());
        if (FAHRENHEIT_COUNTRY_CODES.contains(region)){
            // This literal equals TEMPER_FAHRENHEIT_SIGN, which is what lets isFahrenheit match it.
            return "\u2109";
        }else {
            return "\u2103";
        }
    }

    public static String getTempUnit(){
        if (isFahrenheit()){
            return TEMPER_FAHRENHEIT;
        }else {
            return TEMPER_CELSIUS;
        }
    }

    /**
     * True only when the symbol equals TEMPER_FAHRENHEIT_SIGN exactly. Any other stored preference text
     * counts as Celsius.
     */
    public static boolean isFahrenheit(){
        String symbol = getTempUnitSign();
        return TextUtils.equals(symbol, TEMPER_FAHRENHEIT_SIGN);
    }

    /**
     * True when a display text ends in a temperature sign, as a temperature dp's value is shown.
     */
    public static boolean isTemperatureText(String text){
        return null != text && (text.endsWith(TEMPER_CELSIUS_SIGN) || text.endsWith(TEMPER_FAHRENHEIT_SIGN));
    }

}

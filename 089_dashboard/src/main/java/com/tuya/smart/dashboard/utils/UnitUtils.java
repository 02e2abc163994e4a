/*
 * Saves the chosen pressure and wind speed units in global preferences. It passes the temperature
 * unit on to TemperatureUtils, which accepts either its sign constants or the literal °F/°C
 * strings.
 */
package com.tuya.smart.dashboard.utils;

import android.text.TextUtils;

import com.syteno.stencil.utils.PreferencesGlobalUtil;
import com.syteno.stencil.utils.TemperatureUtils;

public final class UnitUtils {
    private UnitUtils() {
        super();
    }

    public static String getPressureUnitNum() {
        String cacheUnit = PreferencesGlobalUtil.getString("pressureUnit");
        // An empty stored value is returned as null, so callers have only one "unset" case to
        // check.
        if (TextUtils.isEmpty(cacheUnit)) {
            return null;
        }
        return cacheUnit;
    }

    /**
     * Writes the same key that getPressureUnitNum reads, so renaming the key on one side would
     * lose the saved unit.
     */
    public static void setPressureUnitNum(String unit) {
        PreferencesGlobalUtil.set("pressureUnit", unit);
    }

    public static String getWindSpeedUnit() {
        String cacheUnit = PreferencesGlobalUtil.getString("windspeedUnit");
        if (TextUtils.isEmpty(cacheUnit)) {
            return null;
        }
        return cacheUnit;
    }

    public static void setWindSpeedUnitNum(String unit) {
        PreferencesGlobalUtil.set("windspeedUnit", unit);
    }

    public static void setTempUnitProxy(String unit) {
        // Any other string leaves the temperature setting unchanged.
        if (TemperatureUtils.TEMPER_FAHRENHEIT_SIGN.equals(unit) || "°F".equals(unit)) {
            TemperatureUtils.setTempUnit(TemperatureUtils.TEMPER_FAHRENHEIT_SIGN);
        } else if (TemperatureUtils.TEMPER_CELSIUS_SIGN.equals(unit) || "°C".equals(unit)) {
            TemperatureUtils.setTempUnit(TemperatureUtils.TEMPER_CELSIUS_SIGN);
        }
    }
}

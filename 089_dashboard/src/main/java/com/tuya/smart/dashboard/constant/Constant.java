/*
 * Holds shared dashboard constants: a grid size, temperature unit codes, the preference key for
 * the cached device list, and keys for unit settings.
 */
package com.tuya.smart.dashboard.constant;

public final class Constant {
    private Constant() {

    }

    public static final int GRID_SIZE = 3;
    public static final int CELSIUS_TEMPERATURE_CODE = 1;//摄氏温度
    public static final int Fahrenheit_TEMPERATURE_CODE = 2;//华氏温度
    public static final String DASHBOARD_CACHE = "dashboardcache";

    public static final String TEMP_UNIT = "tempUnit"; // 温度单位
    public static final String PRESSURE_UNI = "pressureUnit"; // 气压单位
    public static final String WINDSPEED_UNIT = "windspeedUnit";// 风速单位

}

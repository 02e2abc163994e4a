/*
 * Shared constants: the all-day period bounds and an intent extra key.
 */
package com.tuya.smart.scene.precondition.api.global;

public class Constants {
    //全部时段模式
    public static final String EFFECTIVE_PERIOD_START = "00:00";
    /**
     * The last minute of the day, so the period runs the whole day.
     */
    public static final String EFFECTIVE_PERIOD_END = "23:59";
    public static final String EXTRA_TYPE_EFFECTIVE_PERIOD= "extra_type_effective_period";
}

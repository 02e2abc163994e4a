/*
 * Holds shared limits: a geofence radius range of 100 to 1000 meters and one result code.
 */
package com.tuya.smart.map;

public class ConstantUtils {

    public static final float GEOFENCE_MIN_RADIUS_IN_METERS = 100f;
    public static final float GEOFENCE_MAX_RADIUS_IN_METERS = 1000f;

    public static final int BACKGROUND_LOCATION_RESULT_CODE = 20;
}

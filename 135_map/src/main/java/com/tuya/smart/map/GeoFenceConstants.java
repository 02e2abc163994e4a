/*
 * Shared fixed values: lower and upper geofence radius limits in meters, plus an integer result
 * code.
 */
package com.tuya.smart.map;

/**
 * GeoFence 常量
 */
public class GeoFenceConstants {

    public static final float GEOFENCE_MIN_RADIUS_IN_METERS = 100;

    public static final float GEOFENCE_MAX_RADIUS_IN_METERS = 1000;

    public static final int BACKGROUND_LOCATION_RESULT_CODE = 20;
}

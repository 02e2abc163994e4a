/*
 * Immutable latitude and longitude pair fixed by the constructor and read back through the
 * getters, in degrees as given.
 */
package com.tuya.smart.scene.ext.api.bean;

/**
 * A place by latitude and longitude.
 */
public class Location {
    private final double lat;
    private final double lng;

    public Location(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    public double getLatitude() {
        return lat;
    }

    public double getLongitude() {
        return lng;
    }
}

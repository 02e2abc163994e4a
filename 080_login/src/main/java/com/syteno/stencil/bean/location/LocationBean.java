package com.syteno.stencil.bean.location;

/**
 * A location fix; 0/0 until one is known.
 */
public class LocationBean {
    private double lat;
    private double lon;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }
}

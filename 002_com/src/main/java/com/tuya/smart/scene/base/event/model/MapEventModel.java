/*
 * Immutable event with a location: longitude, latitude, city and address, all set once in the
 * constructor and only read afterwards. The constructor takes longitude before latitude.
 */
package com.tuya.smart.scene.base.event.model;

public class MapEventModel {

    private double lng;
    private double lat;
    private String city;
    private String address;

    public MapEventModel(double lng, double lat, String city, String address) {
        this.lng = lng;
        this.lat = lat;
        this.city = city;
        this.address = address;
    }


    public double getLng() {
        return lng;
    }

    public double getLat() {
        return lat;
    }

    public String getCity() {
        return city;
    }

    public String getAddress() {
        return address;
    }
}

/*
 * Mutable holder for a picked place: latitude and longitude, full address, country, province, city
 * and a radius. GeneralMapActivity.save copies every field except the radius into its result.
 */
package com.tuya.smart.map.bean;

/**
 * The place a map shows as picked: position, address and its administrative parts, and the
 * geofence radius in metres where one is set.
 */
public class LocationInfo {
    /**
     * Until they are set, the coordinates read 0.0 and the strings null, so an unset place reads
     * as 0,0 with no address.
     */
    private double lat;
    private double lng;
    private String address;
    private String country;
    private String province;
    private String city;
    /**
     * 0 until set.
     */
    private int radius;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }
}

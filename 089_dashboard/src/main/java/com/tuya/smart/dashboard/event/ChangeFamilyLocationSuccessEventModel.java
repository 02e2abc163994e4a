/*
 * Carries the home's new place as plain fields with getters and setters: the coordinates as
 * doubles and the address parts as strings.
 */
package com.tuya.smart.dashboard.event;

/**
 * Posted when the home was given a new place: the dashboard fetches its weather again.
 */
public class ChangeFamilyLocationSuccessEventModel {

    /**
     * Latitude and longitude stay 0.0 when not set.
     */
    private double lat;

    private double lng;

    /**
     * Country, province, city and address are null unless set.
     */
    private String country;

    private String province;

    private String city;

    private String address;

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

/*
 * Place record with public fields plus matching getters and setters, so it can be filled either
 * way. GeneralMapActivity lists these as search results and passes a tapped one to
 * showPlaceAddress.
 */
package com.tuya.smart.map.bean;

/**
 * A place found by a map search or a reverse geocode: its position and address.
 */
public class TuyaLatLonAddress {
    /**
     * Public fields. Until filled, the coordinates read 0.0 and the addresses null.
     */
    public double latitude;
    public double longitude;
    public String address;
    public String subAddress;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSubAddress() {
        return subAddress;
    }

    public void setSubAddress(String subAddress) {
        this.subAddress = subAddress;
    }
}

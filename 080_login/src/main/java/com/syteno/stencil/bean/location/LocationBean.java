/*
 * Plain holder of a located place: coordinates plus country, language, dialling code, city and
 * address fields, set and read one by one with no checks.
 */
package com.syteno.stencil.bean.location;

/**
 * A location fix; 0/0 until one is known. Country code, language and dialling code of the place, when known.
 */
public class LocationBean {
    /**
     * No setter checks ranges, so any double is kept as given.
     */
    private double lat;
    private double lon;
    /**
     * Each string field stays null until its setter runs, and its getter returns null until then.
     */
    private String countryCode;
    private String lang;
    private String phoneCode;
    /**
     * City code, city name and address are kept as given; nothing here derives one from another or
     * from the coordinates.
     */
    private String cityCode;
    private String cityName;
    private String address;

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

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getPhoneCode() {
        return phoneCode;
    }

    public void setPhoneCode(String phoneCode) {
        this.phoneCode = phoneCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}

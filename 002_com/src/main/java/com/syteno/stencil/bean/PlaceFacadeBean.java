/*
 * Holds a place as plain mutable fields and answers the list and search interfaces from them: the
 * index comes from pinyin, the key and number from cityId, the shown name from city, and the
 * search matches city and pinyin. Province, area and address feed none of those methods.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.uispecs.component.contact.ContactItemInterface;
import com.tuya.smart.uispecs.component.searchview.ISearchBean;

import java.io.Serializable;

/**
 * A city or place as the place screens show it: listed and indexed by its spelling, searched by
 * its name or spelling.
 */
public class PlaceFacadeBean implements Serializable, ContactItemInterface, ISearchBean {
    private long cityId;
    private String city;
    private String province;
    private String area;
    private String pinyin;
    private String address;
    /**
     * Starts false; only setChoose changes it.
     */
    private boolean choose;

    public long getCityId() {
        return cityId;
    }

    public void setCityId(long cityId) {
        this.cityId = cityId;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isChoose() {
        return choose;
    }

    public void setChoose(boolean choose) {
        this.choose = choose;
    }

    @Override
    public String getItemForIndex() {
        // Null when pinyin was never set.
        return pinyin;
    }

    @Override
    public String getNumber() {
        // Key and number are the same text, e.g. cityId 1010 gives "1010" for both; an unset id
        // gives "0", so all unset places share one key.
        return String.valueOf(cityId);
    }

    @Override
    public String getKey() {
        return String.valueOf(cityId);
    }

    @Override
    public String getShowName() {
        return city;
    }

    @Override
    public String[] getFilterName() {
        // Either entry is null when its field was never set.
        return new String[]{city, pinyin};
    }
}

/*
 * Persists location data in global preferences: a whole location bean as JSON under one key, and a
 * city's id, name and two coordinates under separate keys. One shared instance wraps these
 * key-value reads and writes. The context passed in is not kept, so the preferences utility holds
 * all of the state.
 */
package com.tuya.smart.location.util;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.syteno.stencil.bean.location.LocationBean;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class LocationStorage {

    private static final String TY_LOCATION = "TY_LOCATION";
    private static final String LOCATION_INFO = "LOCATION_INFO";
    private static final String LOCATION_CITY_ID = "LOCATION_CITY_ID";
    private static final String LOCATION_CITY_NAME = "LOCATION_CITY_NAME";
    private static final String LOCATION_POSX = "LOCATION_POSX";
    private static final String LOCATION_POSY = "LOCATION_POSY";

    /**
     * Lazily created single instance, guarded by the synchronized getInstance.
     */
    private static LocationStorage sCityStorage;

    private LocationStorage(Context cxt) {
    }

    /**
     * class name: CityInfo
     */
    public static class CityInfo {
        public String cityId;
        public String cityName;
        public double posx;
        public double posy;

        public CityInfo(String id, String name, double x, double y) {
            this.cityId = id;
            this.cityName = name;
            posx = x;
            posy = y;
        }

    }

    /**
     * The first call creates the instance; later calls return it whatever context they pass.
     */
    public synchronized static LocationStorage getInstance(Context cxt) {
        if (null == sCityStorage) {
            sCityStorage = new LocationStorage(cxt);
        }
        return sCityStorage;
    }

    /**
     * A null city is ignored, so the stored fields keep their previous values. Each field goes to
     * its own key, and synchronized keeps a concurrent getCity on this instance from reading
     * between the writes.
     */
    public synchronized void setCity(CityInfo city) {
        if (null == city) {
            return;
        }

        setCityId(city.cityId);
        setCityName(city.cityName);
        setPosx(city.posx);
        setPosy(city.posy);
    }

    /**
     * Rebuilds a CityInfo from the four keys, parsing the coordinates back from their stored text.
     */
    public synchronized CityInfo getCity() {
        return new CityInfo(getCityId(), getCityName(), getPosx().doubleValue(), getPosy()
                .doubleValue());
    }

    public void setLocation(LocationBean mLocation) {
        PreferencesGlobalUtil.set(LOCATION_INFO, JSON.toJSONString(mLocation));
    }

    /**
     * Falls back to a blank bean when nothing is stored or the JSON cannot be parsed. Missing or
     * unreadable data therefore yields an empty bean rather than an exception.
     */
    public LocationBean getLocation() {
        LocationBean loc = new LocationBean();
        try {
            String data = PreferencesGlobalUtil.getString(LOCATION_INFO);
            if (!TextUtils.isEmpty(data)) {
                loc = JSON.parseObject(data, LocationBean.class);
            }
        } catch (Exception e) {
        }
        return loc;
    }

    private void setCityId(String id) {
        PreferencesGlobalUtil.set(LOCATION_CITY_ID, id);
    }


    private void setCityName(String name) {
        PreferencesGlobalUtil.set(LOCATION_CITY_NAME, name);
    }

    /**
     * Coordinates are stored as text, e.g. 1.5 becomes "1.5", and createDouble parses it back.
     */
    private void setPosx(double x) {
        PreferencesGlobalUtil.set(LOCATION_POSX, String.valueOf(x));
    }

    private void setPosy(double y) {
        PreferencesGlobalUtil.set(LOCATION_POSY, String.valueOf(y));
    }

    private String getCityId() {
        return PreferencesGlobalUtil.getString(LOCATION_CITY_ID);
    }

    private String getCityName() {
        return PreferencesGlobalUtil.getString(LOCATION_CITY_NAME);
    }

    private Double getPosx() {
        return createDouble(PreferencesGlobalUtil.getString(LOCATION_POSX));
    }

    private Double getPosy() {
        return createDouble(PreferencesGlobalUtil.getString(LOCATION_POSY));
    }

    /**
     * A missing key (null) stays null. Any other text goes through Double.valueOf, which throws
     * NumberFormatException if it is not a number.
     */
    private Double createDouble(String x) {
        return x == null ? null : Double.valueOf(x);
    }
}

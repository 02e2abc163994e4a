package com.syteno.stencil.location.business;

import com.syteno.stencil.bean.location.LocationBean;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Asks the cloud where a position lies (country, city) for the location manager.
 */
public class LocationBusiness extends Business {
    static final String API_LOCATION_INFO = "tuya.m.app.location.info";

    /**
     * The answer is a LocationBean for the position; provider names the map the fix came from
     * ("amap" or "google").
     */
    public void getCountry(double lat, double lon, String provider, ResultListener<LocationBean> listener) {
        ApiParams params = new ApiParams(API_LOCATION_INFO, "1.0");
        params.putPostData("lat", lat);
        params.putPostData("lon", lon);
        params.putPostData("provider", provider);
        asyncRequest(params, LocationBean.class, listener);
    }
}

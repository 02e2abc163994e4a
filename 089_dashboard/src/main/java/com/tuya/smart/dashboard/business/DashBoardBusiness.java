/*
 * Wraps four dashboard server APIs. Each method builds ApiParams from an API name and version and
 * adds its post data. It then hands the request to the Business base class, which sends it
 * asynchronously and parses the reply into the given type for the listener. The weather and
 * unit-list requests require a session; the device-list and sort requests do not set this.
 */
package com.tuya.smart.dashboard.business;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.dashboard.bean.DashBoardBean;
import com.tuya.smart.dashboard.bean.UnitBean;
import com.tuya.smart.dashboard.bean.WeatherBean;

import java.util.ArrayList;

public class DashBoardBusiness extends Business {
    // interface for get dashboard device
    public static final String API_GET_DEVICE_INFO = "tuya.m.location.dashboard.list";
    // interface for sorting dashboard
    public static final String API_DASHBOARD_SORT = "tuya.m.location.dashboard.sort";
    // interface for get weather
    private static final String TUYA_P_WEATHER_CITY_INFO_AGGREGATE = "tuya.p.weather.city.aggregate";
    //获取单位列表
    private static final String API_GET_UNIT_LIST = "tuya.m.location.dashboard.unit.list.get";

    /**
     * gid, limit and options are sent as post data, with options as a JSON object. The reply is
     * parsed as an array of DashBoardBean.
     */
    public void getDeviceDetails(long gid, int limit, JSONObject options,
                                 ResultListener<ArrayList<DashBoardBean>> handler) {
        ApiParams apiParams = new ApiParams(API_GET_DEVICE_INFO, "3.0");

        apiParams.putPostData("gid", gid);
        apiParams.putPostData("limit", limit);
        apiParams.putPostData("options", options);

        asyncArrayList(apiParams, DashBoardBean.class, handler);
    }

    /**
     * The ids go out as the given JSON array, and the reply is parsed as a String.
     */
    public void sortDeviceInfo(JSONArray jsonArray, ResultListener handler) {
        ApiParams apiParams = new ApiParams(API_DASHBOARD_SORT, "1.0");
        apiParams.putPostData("ids", jsonArray);
        asyncRequest(apiParams, String.class, handler);
    }

    /**
     * Coordinates are sent as strings by concatenation, so 120.5 becomes "120.5".
     */
    public void getWeatherData2(double lon, double lat, final Business.ResultListener<WeatherBean> handler) {
        ApiParams apiParams = new ApiParams(TUYA_P_WEATHER_CITY_INFO_AGGREGATE, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("lon", lon + "");
        apiParams.putPostData("lat", lat + "");

        asyncRequest(apiParams, WeatherBean.class, handler);
    }

    @Override
    public void onDestroy() {
        L.i("DashBoardBusiness", "onDestroy");
        super.onDestroy();
    }

    /**
     * 移动端获取仪表盘数据的单位列表
     */
    public void getUnitList(String fieldName, final Business.ResultListener<UnitBean> handler) {
        ApiParams apiParams = new ApiParams(API_GET_UNIT_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("fieldName", fieldName);
        asyncRequest(apiParams, UnitBean.class, handler);
    }
}

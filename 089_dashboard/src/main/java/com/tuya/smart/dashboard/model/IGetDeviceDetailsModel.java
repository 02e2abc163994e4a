/*
 * Contract for loading dashboard device details and country-specific unit options.
 */
package com.tuya.smart.dashboard.model;

import com.alibaba.fastjson.JSONObject;

public interface IGetDeviceDetailsModel {
    void getDeviceDetails(long gid, int max, JSONObject roomDeviceList);

    void getUnit(String countryCode);
}

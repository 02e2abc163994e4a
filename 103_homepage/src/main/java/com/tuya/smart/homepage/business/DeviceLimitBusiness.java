/*
 * Sends the single device-limit request with the signed-in session required, and hands the parsed
 * ConfigLimitBean, or the failure, to the listener.
 */
package com.tuya.smart.homepage.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.ConfigLimitBean;

/**
 * Asks how many devices one home may hold.
 */
public class DeviceLimitBusiness extends Business {

    private static final String API_DEVICE_LIMIT = "tuya.m.home.device.limit.get";

    public void queryDeviceAllowMaxNum(ResultListener<ConfigLimitBean> listener) {
        ApiParams apiParams = new ApiParams(API_DEVICE_LIMIT, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ConfigLimitBean.class, listener);
    }
}

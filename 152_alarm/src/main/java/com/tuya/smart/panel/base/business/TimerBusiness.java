package com.tuya.smart.panel.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.common.utils.TyCommonUtil;
import com.tuya.smart.android.network.Business;

/**
 * Timer settings kept by the cloud for a device.
 */
public class TimerBusiness extends Business {
    private static final String API_DEVICE_TIMEZONE_UPDATE = "tuya.m.device.timezone.update";

    /** Gives a device that has no time zone yet the phone's, so its timers run on the times shown here. */
    public void updateDevTimeZone(String devId) {
        ApiParams apiParams = new ApiParams(API_DEVICE_TIMEZONE_UPDATE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("timeZoneId", TyCommonUtil.getTimeZoneId());
        asyncRequest(apiParams, Boolean.class, null);
    }
}

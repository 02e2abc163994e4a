package com.tuya.smart.rnplugin.tyrctpanelmanager.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.Map;

/**
 * Cloud requests of RN panels: the extra properties a panel keeps for its device (bizType 0) or
 * group (bizType 1), and the requests pages make by API name.
 */
public class RNPanelBusiness extends Business {
    static final String API_PROPERTY_GET = "tuya.m.device.property.get";
    static final String API_PROPERTY_SAVE = "tuya.m.device.property.save";

    public void getDeviceProperty(int bizType, String resId, ResultListener<Map> listener) {
        ApiParams params = new ApiParams(API_PROPERTY_GET, "1.0");
        params.setSessionRequire(true);
        params.putPostData("bizType", bizType);
        params.putPostData("resId", resId);
        asyncRequest(params, Map.class, listener);
    }

    public void saveDeviceProperty(int bizType, String resId, String code, String value, ResultListener<Boolean> listener) {
        ApiParams params = new ApiParams(API_PROPERTY_SAVE, "1.0");
        params.setSessionRequire(true);
        params.putPostData("bizType", bizType);
        params.putPostData("resId", resId);
        params.putPostData("code", code);
        params.putPostData("value", value);
        asyncRequest(params, Boolean.class, listener);
    }
}

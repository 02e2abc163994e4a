package com.tuya.smart.homepage.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.homepage.bean.ConfigBean;

/**
 * The home page's remote settings (camera preview switch and threshold, guide urls).
 */
public class ConfigBusiness extends Business {

    private static final String API_CONFIG = "tuya.m.homepage.config.get";

    public void getConfig(ResultListener<ConfigBean> listener) {
        ApiParams apiParams = new ApiParams(API_CONFIG, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, ConfigBean.class, listener);
    }
}

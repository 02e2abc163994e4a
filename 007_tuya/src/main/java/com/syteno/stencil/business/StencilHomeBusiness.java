package com.syteno.stencil.business;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

/**
 * Cloud requests a device's page makes by API name, on behalf of the device.
 */
public class StencilHomeBusiness extends Business {

    /** Requests api/version with the page's post data (a JSON object) for the device; the answer is JSON. */
    public void apiRequest4Json(String gwId, String devId, String api, String version, String postData,
                                ResultListener<JSONObject> listener) {
        ApiParams params = new ApiParams(api, version == null || version.isEmpty() ? "1.0" : version);
        params.setSessionRequire(true);
        JSONObject data = postData == null || postData.isEmpty() ? null : JSON.parseObject(postData);
        if (data != null) {
            for (String key : data.keySet()) {
                params.putPostData(key, data.get(key));
            }
        }
        params.putPostData("gwId", gwId);
        params.putPostData("devId", devId);
        asyncRequest(params, JSONObject.class, listener);
    }
}

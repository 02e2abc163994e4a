/*
 * Wraps four backend API names as asynchronous requests, each at version 1.0, with the reply
 * delivered to the caller's listener. Each public method builds its ApiParams and hands it to the
 * inherited asyncRequest.
 */
package com.tuya.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

public class BrowserBusiness extends Business {

    private static final String API_TOKEN_GET = "tuya.m.token.get";
    private static final String API_DOMAIN_QUERY = "tuya.ia.app.domain.query";
    private static final String API_SERVICE_MOBILE_VOICE_TIMES_COUNT = "tuya.m.mobile.voice.times.count";
    private static final String API_GET_CONFIG_HOST = "tuya.m.client.conf.get";

    public void getToken(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_TOKEN_GET, "1.0");
        asyncRequest(apiParams, listener);
    }

    public void getTelServiceCount(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_SERVICE_MOBILE_VOICE_TIMES_COUNT, "1.0");
        asyncRequest(apiParams, listener);
    }

    public void getBuyTelServiceQueue(ResultListener<JSONObject> listener){
        ApiParams apiParams = new ApiParams(API_DOMAIN_QUERY, "1.0");
        // This is the only request that sends a body parameter, a fixed business code.
        apiParams.putPostData("bizCode", "mobile_alarm");
        asyncRequest(apiParams, listener);
    }

    public void getConfigHost(ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_CONFIG_HOST, "1.0");
        // Only this request is marked as needing a session.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, resultListener);
    }

    /**
     * Convenience overload that passes null as the third argument of the inherited four-argument
     * asyncRequest. The response is typed by the given class rather than fixed to JSONObject.
     */
    public <T> void asyncRequest(ApiParams apiParams,Class<T> clazz,final ResultListener<T> listener) {
        asyncRequest(apiParams, clazz, null, listener);
    }


}

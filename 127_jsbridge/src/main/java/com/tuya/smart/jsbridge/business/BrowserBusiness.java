/*
 * Sends asynchronous requests to backend APIs through the request machinery inherited from
 * Business. Each public method builds an ApiParams from an API name and version "1.0", may add
 * post data or require a session, and passes the result to the caller's ResultListener.
 */
package com.tuya.smart.jsbridge.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.jsbridge.data.WhiteListData;

public class BrowserBusiness extends Business {
    private static final String API_GET_CONFIG_HOST = "tuya.m.client.conf.get";
    private static final String API_URL_GET_CONFIG_HOST = "tuya.m.client.url.conf.get";

    private static final String API_TOKEN_GET= "tuya.m.token.get";

    private static final String API_SERVICE_MOBILE_VOICE_TIMES_COUNT = "tuya.m.mobile.voice.times.count";

    private static final String API_DOMAIN_QUERY = "tuya.ia.app.domain.query";

    private static final String API_STORAGE_UPLOAD_SIGN = "tuya.m.storage.upload.sign";

    public void getToken(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_TOKEN_GET, "1.0");
        asyncRequest(apiParams, listener);
    }

    public void getTelServiceCount(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_SERVICE_MOBILE_VOICE_TIMES_COUNT, "1.0");
        asyncRequest(apiParams, listener);
    }

    public void getBuyTelServiceQueue(ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_DOMAIN_QUERY, "1.0");
        // A fixed bizCode scopes the domain query, so this call only asks about the mobile_alarm
        // business.
        apiParams.putPostData("bizCode", "mobile_alarm");
        asyncRequest(apiParams, listener);
    }

    public void getConfigHost(final ResultListener<JSONObject> resultListener) {
        ApiParams apiParams = new ApiParams(API_GET_CONFIG_HOST, "1.0");
        // This call and getHostWhiteList require a session. The token and voice-count calls leave
        // the ApiParams default in place.
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, resultListener);
    }

    public void getHostWhiteList(final ResultListener<WhiteListData> resultListener) {
        ApiParams apiParams = new ApiParams(API_URL_GET_CONFIG_HOST, "1.0");
        apiParams.setSessionRequire(true);
        // Passing WhiteListData.class has the response converted into that type before it reaches
        // the listener, instead of arriving as a raw JSONObject.
        asyncRequest(apiParams, WhiteListData.class, resultListener);
    }

    public  <T> void asyncRequest(ApiParams apiParams, Class<T> clazz, ResultListener<T> listener) {
        // Passes null for the extra parameter of the inherited four-argument asyncRequest.
        asyncRequest(apiParams, clazz, null, listener);
    }
}

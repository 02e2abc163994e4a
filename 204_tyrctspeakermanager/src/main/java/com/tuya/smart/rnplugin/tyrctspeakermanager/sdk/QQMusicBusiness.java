/*
 * Sends three session-requiring async requests to the speech-token API: fetching a token, binding
 * an account token, and unbinding. Each carries the fixed type 1 and answers through the caller's
 * ResultListener.
 */
package com.tuya.smart.rnplugin.tyrctspeakermanager.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.rnplugin.tyrctspeakermanager.sdk.bean.AuthToken;

public class QQMusicBusiness extends Business {

    public void getQQToken(Business.ResultListener<AuthToken> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.ai.speech.token.getToken", "1.0");
        apiParams.putPostData("type", DINGDANG_TYPE);
        apiParams.setSessionRequire(true);
        this.asyncRequest(apiParams, AuthToken.class, resultListener);
    }


    /**
     * The bind details are serialised into one JSON string under parameterJson; pointId is sent as
     * openId and expireTime as expiresIn.
     */
    public void requestBindQQ(String pointId, String token, Long expireTime, Long createTime, Business.ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.ai.speech.token.binding", "1.0");
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("openId", pointId);
        jsonObject.put("accessToken", token);
        jsonObject.put("type", DINGDANG_TYPE);
        jsonObject.put("expiresIn", expireTime);
        jsonObject.put("time", createTime);
        apiParams.putPostData("parameterJson", jsonObject.toJSONString());
        apiParams.setSessionRequire(true);
        this.asyncRequest(apiParams, Boolean.class, resultListener);

    }

    public void unbindQQ(Business.ResultListener<Boolean> resultListener) {
        ApiParams apiParams = new ApiParams("tuya.ai.speech.token.unbinding", "1.0");
        apiParams.putPostData("type", DINGDANG_TYPE);
        apiParams.setSessionRequire(true);
        this.asyncRequest(apiParams, Boolean.class, resultListener);
    }

    /**
     * Sent as the type field in all three requests, as a plain post field or inside the bind JSON.
     */
    private static final int DINGDANG_TYPE = 1;
}

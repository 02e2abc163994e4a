/*
 * Wraps two session-bound cloud calls on the push state of one device id: a read whose reply is
 * parsed into a PushStatusBean, and a write whose reply reaches the listener as a Boolean. Both
 * run asynchronously through the Business base class, so results arrive only through the listener.
 */
package com.tuya.smart.message.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.sdk.bean.push.PushStatusBean;

/**
 * Reads and switches the push of this phone (its device id) for the signed-in user.
 */
public class MessagePushBusiness extends Business {
    private static final String API_PUSH_STATUS_GET = "tuya.m.push.status.get";
    private static final String API_PUSH_STATUS_SET = "tuya.m.push.status.set";

    public void pushSwitch(String deviceId, int isPushEnable, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_PUSH_STATUS_SET, "1.0");
        // Both calls need a signed-in session, which the request carries.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        apiParams.putPostData("isPushEnable", isPushEnable);
        asyncRequestBoolean(apiParams, listener);
    }

    public void pushStatusGet(String deviceId, ResultListener<PushStatusBean> listener) {
        ApiParams apiParams = new ApiParams(API_PUSH_STATUS_GET, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", deviceId);
        asyncRequest(apiParams, PushStatusBean.class, listener);
    }
}

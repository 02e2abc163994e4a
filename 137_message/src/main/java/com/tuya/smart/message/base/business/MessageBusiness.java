/*
 * Two asynchronous cloud calls that look up the home a message belongs to, one by device id and
 * one by scene id. Each sends its id as post data, requires a session, and parses the reply into a
 * GroupBean for the listener.
 */
package com.tuya.smart.message.base.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.message.base.bean.GroupBean;

/**
 * Asks the cloud which home a message's device or scene belongs to.
 */
public class MessageBusiness extends Business {
    private static final String API_DEVICE_HOME = "tuya.m.device.family.get";
    private static final String API_SCENE_HOME = "tuya.m.scene.family.get";

    public void getFamilyByDevice(String devId, ResultListener<GroupBean> listener) {
        ApiParams apiParams = new ApiParams(API_DEVICE_HOME, "1.0");
        // The request needs a signed-in session. Version "1.0" is sent along with the API name.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, GroupBean.class, listener);
    }

    public void getFamilyByScene(String sceneId, ResultListener<GroupBean> listener) {
        ApiParams apiParams = new ApiParams(API_SCENE_HOME, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("sceneId", sceneId);
        asyncRequest(apiParams, GroupBean.class, listener);
    }
}

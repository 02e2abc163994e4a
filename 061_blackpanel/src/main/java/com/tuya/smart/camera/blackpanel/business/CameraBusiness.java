/*
 * Wraps two memory-point API calls on top of HBusiness. getMemoryPointList posts the device id to
 * the list endpoint at API version 2.0 and parses the response as a list of
 * CloudPlatformPointsBean. renameMemoryPoint posts the point id and the new name at version 1.0
 * and expects a Boolean. Both calls report their result through the listener passed in.
 */
package com.tuya.smart.camera.blackpanel.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.base.business.HBusiness;
import com.tuya.smart.camera.blackpanel.bean.CloudPlatformPointsBean;

import java.util.ArrayList;

public class CameraBusiness extends HBusiness {

    private final static String API_GET_MSG_MEMORY_POINT_LIST = "tuya.m.ipc.memory.point.list";
    private final static String API_RENAME_MSG_MEMORY_POINT = "tuya.m.ipc.memory.point.rename";


    public void getMemoryPointList(String devId, Business.ResultListener<ArrayList<CloudPlatformPointsBean>> listener) {
        ApiParams apiParams = new ApiParams(API_GET_MSG_MEMORY_POINT_LIST, "2.0");
        apiParams.putPostData("devId", devId);
        asyncArrayList(apiParams, CloudPlatformPointsBean.class, listener);
    }

    public void renameMemoryPoint(String pointId, String name, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_RENAME_MSG_MEMORY_POINT, "1.0");
        apiParams.putPostData("id", pointId);
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, Boolean.class, listener);
    }
}

/*
 * Wraps two session-bound HTTP API calls scoped to a home id: one lists the devices that can join
 * a controller's group, the other saves the chosen device ids to it. Both run asynchronously
 * through the inherited Business helpers and report to the given ResultListener.
 */
package com.tuya.smart.panel.group.gateway.controller;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;
import java.util.List;

public class ZigbeeControllerGroupBusiness extends Business {

    public void queryDevicesToAddGroup(long homeId, String devId, String meshId, String categoryCode, ResultListener<ArrayList<GroupDeviceRespBean>> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.group.dev.list", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("meshId", meshId);
        apiParams.putPostData("categoryCode", categoryCode);
        apiParams.setGid(homeId);
        // The response is parsed as a list of GroupDeviceRespBean.
        asyncArrayList(apiParams, GroupDeviceRespBean.class, listener);
    }

    public void saveDevicesToGroup(long homeId, String devId, List<String> devIds, String categoryCode, ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.m.device.group.relations.save", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The whole id list is posted as one value under "devIds".
        apiParams.putPostData("devIds", devIds);
        apiParams.putPostData("categoryCode",categoryCode);
        apiParams.setGid(homeId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

}

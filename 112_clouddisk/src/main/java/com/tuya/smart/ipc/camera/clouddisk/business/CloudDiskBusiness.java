/*
 * Wraps four cloud disk server calls. Each one builds ApiParams with the API name and version,
 * adds the device id and any extra fields as POST data, and sends the request asynchronously. The
 * result is delivered to the caller's listener as a JSONObject.
 */
package com.tuya.smart.ipc.camera.clouddisk.business;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.camera.base.business.HBusiness;

public class CloudDiskBusiness extends HBusiness {


    private static final String API_CLOUD_DISK_CAPACITY_GET = "tuya.m.cloud.disk.capacity.get";

    private static final String API_CLOUD_DISK_PROPERTY_GET = "tuya.m.cloud.disk.property.get";

    private static final String API_CLOUD_DISK_CHILD_STATUS_SET = "tuya.m.cloud.disk.status.set"; // 设置子设备空间是否启用

    private static final String API_CLOUD_DISK_SERVICED = "tuya.m.ipc.serve.status.get";

    public void getCloudDiskCapacity(String devId, Business.ResultListener<JSONObject> listener){
        ApiParams apiParams = new ApiParams(API_CLOUD_DISK_CAPACITY_GET, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class,  listener);
    }

    public void getCloudDiskProperty(String devId, Business.ResultListener<JSONObject> listener){
        ApiParams apiParams = new ApiParams(API_CLOUD_DISK_PROPERTY_GET, "1.0");
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, JSONObject.class,  listener);
    }

    /**
     * Enables or disables one sub-device, given by nodeId, under the device devId; openStatus is
     * posted as a boolean.
     */
    public void setCloudDiskChildSatus(String devId, String nodeId, boolean openStatus, Business.ResultListener<JSONObject> listener){
        ApiParams apiParams = new ApiParams(API_CLOUD_DISK_CHILD_STATUS_SET, "1.0");
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("nodeId", nodeId);
        apiParams.putPostData("openStatus", openStatus);
        asyncRequest(apiParams, JSONObject.class,  listener);
    }

    /**
     * Unlike the other three calls, this one uses API version 2.0 and marks the request as needing
     * a session. The type argument is posted unchanged alongside devId.
     */
    public void queryCloudStorageServiced(String devId, String type, Business.ResultListener<JSONObject> listener) {
        ApiParams apiParams = new ApiParams(API_CLOUD_DISK_SERVICED, "2.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        apiParams.putPostData("type", type);
        asyncRequest(apiParams, JSONObject.class, listener);
    }
}

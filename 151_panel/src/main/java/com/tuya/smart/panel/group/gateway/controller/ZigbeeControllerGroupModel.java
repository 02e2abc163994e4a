/*
 * Carries out zigbee controller group requests for a presenter and reports each outcome as a
 * message on the shared SafeHandler. Query and save go over HTTP through
 * ZigbeeControllerGroupBusiness, while adding and removing devices on a gateway group go through
 * the home SDK's zigbee group instance. Every callback calls resultSuccess or resultError from
 * BaseModel with one of the eight WHAT codes, odd for failure and even for success, so the
 * handler's owner tells the operations apart by code alone.
 */
package com.tuya.smart.panel.group.gateway.controller;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.GroupDeviceRespBean;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;

import java.util.ArrayList;
import java.util.List;

public class ZigbeeControllerGroupModel extends BaseModel implements IZigbeeControllerGroupModel {

    /**
     * These are the message what values; a change to one must be matched in the code that handles
     * the handler's messages.
     */
    public static final int WHAT_ADD_ZIGBEE_DEVICE_GROUP_FAILURE = 1;
    public static final int WHAT_ADD_ZIGBEE_DEVICE_GROUP_SUCCESS = 2;
    public static final int WHAT_DEL_ZIGBEE_DEVICE_GROUP_FAILURE = 3;
    public static final int WHAT_DEL_ZIGBEE_DEVICE_GROUP_SUCCESS = 4;
    public static final int WHAT_QUERY_ZIGBEE_DEVICE_GROUP_FAILURE = 5;
    public static final int WHAT_QUERY_ZIGBEE_DEVICE_GROUP_SUCCESS = 6;
    public static final int WHAT_SAVE_ZIGBEE_DEVICE_GROUP_FAILURE = 7;
    public static final int WHAT_SAVE_ZIGBEE_DEVICE_GROUP_SUCCESS = 8;

    private ZigbeeControllerGroupBusiness mBusiness = new ZigbeeControllerGroupBusiness();

    public ZigbeeControllerGroupModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
        // Only the HTTP business is torn down; the SDK group calls started in this model have no
        // teardown here.
        mBusiness.onDestroy();
    }

    @Override
    public void queryZigbeeDeviceListToAddGroup(long homeId, String devId, String meshId, String categoryCode) {
        mBusiness.queryDevicesToAddGroup(homeId, devId, meshId, categoryCode, new Business.ResultListener<ArrayList<GroupDeviceRespBean>>() {
            @Override
            public void onFailure(BusinessResponse error, ArrayList<GroupDeviceRespBean> result, String apiName) {
                // The failure callback reads the error's code and message, so it relies on a
                // non-null BusinessResponse.
                resultError(WHAT_QUERY_ZIGBEE_DEVICE_GROUP_FAILURE, error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, ArrayList<GroupDeviceRespBean> result, String apiName) {
                // The success message carries the parsed list as its payload.
                resultSuccess(WHAT_QUERY_ZIGBEE_DEVICE_GROUP_SUCCESS, result);
            }
        });
    }

    @Override
    public void saveZigbeeDeviceListToGroup(long homeId, String devId, List<String> devIds, String categoryCode) {
        mBusiness.saveDevicesToGroup(homeId, devId, devIds, categoryCode, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse error, Boolean result, String apiName) {
                resultError(WHAT_SAVE_ZIGBEE_DEVICE_GROUP_FAILURE, error.getErrorCode(), error.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse response, Boolean result, String apiName) {
                // Reports true whatever Boolean the server returned, so any successful response
                // counts as saved.
                resultSuccess(WHAT_SAVE_ZIGBEE_DEVICE_GROUP_SUCCESS, true);
            }
        });
    }

    @Override
    public void addGateWayZigbeeGroup(String meshId, String groupId, List<String> devIds) {
        // A null or empty id list returns without calling the SDK or posting any message, so a
        // caller waiting for a WHAT_ADD result gets no reply.
        if (devIds == null || devIds.size() == 0) {
            return;
        }
        TuyaHomeSdk.newZigbeeGroupInstance().addDeviceToGroup(meshId, devIds, groupId, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
            @Override
            public void onSuccess(ZigbeeGroupCreateResultBean result) {
                // The SDK result bean is passed on unchanged for the presenter to inspect.
                resultSuccess(WHAT_ADD_ZIGBEE_DEVICE_GROUP_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_ADD_ZIGBEE_DEVICE_GROUP_FAILURE, errorCode, errorMsg);
            }
        });
    }

    @Override
    public void delGateWayZigbeeGroup(String meshId, String groupId, List<String> devIds) {
        // Same rule as in addGateWayZigbeeGroup: no ids means no SDK call and no message.
        if (devIds == null || devIds.size() == 0) {
            return;
        }
        TuyaHomeSdk.newZigbeeGroupInstance().delDeviceToGroup(meshId, devIds, groupId, new ITuyaResultCallback<ZigbeeGroupCreateResultBean>() {
            @Override
            public void onSuccess(ZigbeeGroupCreateResultBean result) {
                // Removal success reuses the create-result bean type that the SDK's delete call
                // returns.
                resultSuccess(WHAT_DEL_ZIGBEE_DEVICE_GROUP_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                resultError(WHAT_DEL_ZIGBEE_DEVICE_GROUP_FAILURE, errorCode, errorMsg);
            }
        });
    }
}

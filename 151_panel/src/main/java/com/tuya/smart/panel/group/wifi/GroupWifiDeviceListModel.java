/*
 * Wraps the SDK's Wi-Fi group object for three operations: querying candidate devices, creating a
 * group, and saving a device list to a group. Each call runs asynchronously and turns the SDK
 * callback into resultSuccess or resultError with one of the WHAT_ codes, which the presenter's
 * handleMessage switches on. One SDK group object is created on first use and kept for all later
 * calls.
 */
package com.tuya.smart.panel.group.wifi;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaWifiGroup;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public class GroupWifiDeviceListModel extends BaseModel implements IGroupWifiDeviceListModel {
    /**
     * The codes come in failure/success pairs, one pair per operation; failures are odd and
     * successes even, and the presenter tells outcomes apart only by this value.
     */
    public static final int WHAT_CREATE_WIFI_DEVICE_GROUP_FAILURE = 1;
    public static final int WHAT_CREATE_WIFI_DEVICE_GROUP_SUCCESS = 2;
    public static final int WHAT_QUERY_WIFI_DEVICE_GROUP_FAILURE = 3;
    public static final int WHAT_QUERY_WIFI_DEVICE_GROUP_SUCCESS = 4;
    public static final int WHAT_SAVE_WIFI_DEVICE_GROUP_FAILURE = 5;
    public static final int WHAT_SAVE_WIFI_DEVICE_GROUP_SUCCESS = 6;


    /**
     * Created lazily by whichever operation runs first and then reused, so the group id used to
     * create it stays fixed even if later calls pass a different id.
     */
    private ITuyaWifiGroup mTuyaWifiGroup;

    public GroupWifiDeviceListModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void createWifiGroup(long homeId, String name, String productId, List<String> devIds) {
        if (mTuyaWifiGroup == null) {
            mTuyaWifiGroup = TuyaHomeSdk.newWifiGroupInstance();
        }

        // The create callback delivers the new group's id as a Long, which the presenter unboxes
        // to open that group.
        mTuyaWifiGroup.createWifiGroup(homeId, name, productId, devIds, new ITuyaResultCallback<Long>() {
            @Override
            public void onSuccess(Long result) {
                resultSuccess(WHAT_CREATE_WIFI_DEVICE_GROUP_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_CREATE_WIFI_DEVICE_GROUP_FAILURE, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void queryWifiGroupDeviceList(long homeId, String productId, long groupId) {
        if (mTuyaWifiGroup == null) {
            // A group id of -1 means there is no existing group yet, as when creating from a
            // device, so the instance is made without a group id.
            if (groupId == -1) {
                mTuyaWifiGroup = TuyaHomeSdk.newWifiGroupInstance();
            } else {
                mTuyaWifiGroup = TuyaHomeSdk.newWifiGroupInstance(groupId);
            }
        }
        mTuyaWifiGroup.queryWifiGroupDeviceList(homeId, productId, groupId, new ITuyaResultCallback<List<GroupDeviceBean>>() {
            @Override
            public void onSuccess(List<GroupDeviceBean> result) {
                resultSuccess(WHAT_QUERY_WIFI_DEVICE_GROUP_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_QUERY_WIFI_DEVICE_GROUP_FAILURE, errorCode, errorMessage);
            }
        });
    }

    @Override
    public void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId) {
        if (mTuyaWifiGroup == null) {
            mTuyaWifiGroup = TuyaHomeSdk.newWifiGroupInstance(groupId);
        }

        // The Boolean result is forwarded, but the presenter reacts only to the success code and
        // ignores the value.
        mTuyaWifiGroup.saveDevicesToWifiGroup(homeId, devIds, groupId, new ITuyaResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean result) {
                resultSuccess(WHAT_SAVE_WIFI_DEVICE_GROUP_SUCCESS, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_SAVE_WIFI_DEVICE_GROUP_FAILURE, errorCode, errorMessage);
            }
        });
    }

    public void onDestroy() {

    }
}

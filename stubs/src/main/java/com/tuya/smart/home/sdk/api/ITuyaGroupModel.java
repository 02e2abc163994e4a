// Stand-in for the cloud SDK's group model interface (creating groups, listing their candidate devices).
package com.tuya.smart.home.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.CloudZigbeeGroupCreateBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public interface ITuyaGroupModel {
    void createNewGroup(long homeId, String productId, String name, List<String> devIds,
                        ITuyaResultCallback<Long> callback);

    void createZigbeeEmptyGroup(String productId, long homeId, String parentDevId, int parentType, String name,
                                ITuyaResultCallback<CloudZigbeeGroupCreateBean> callback);

    void getGroupDeviceList(long homeId, long groupId, String categoryCode,
                            ITuyaResultCallback<List<GroupDeviceBean>> callback);

    void getZigbeeGroupDeviceList(long homeId, long groupId, String productId, String parentDevId,
                                  ITuyaResultCallback<List<GroupDeviceBean>> callback);

    void onDestroy();
}

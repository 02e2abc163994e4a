// Stand-in for the cloud SDK's standard (Wi-Fi) group interface: groups of devices of one product.
package com.tuya.smart.sdk.api;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

public interface ITuyaWifiGroup {
    /** The home's devices of the product, checked when in the group (groupId -1: a group to create). */
    void queryWifiGroupDeviceList(long homeId, String productId, long groupId, ITuyaResultCallback<List<GroupDeviceBean>> callback);

    /** Creates the group; answers its id. */
    void createWifiGroup(long homeId, String name, String productId, List<String> devIds, ITuyaResultCallback<Long> callback);

    /** Makes the devices the group's members. */
    void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId, ITuyaResultCallback<Boolean> callback);
}

// Stand-in for the cloud SDK's standard (Wi-Fi) group: groups of the in-memory cloud made of devices of one product.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaWifiGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.GroupDeviceBean;

import java.util.List;

/**
 * Lists reuse CloudPlugins.candidates, and a groupId of -1 skips the check that the group exists.
 */
public class CloudWifiGroup implements ITuyaWifiGroup {
    private final InMemoryCloud cloud = InMemoryCloud.get();

    @Override
    public void queryWifiGroupDeviceList(long homeId, String productId, long groupId,
                                         ITuyaResultCallback<List<GroupDeviceBean>> callback) {
        boolean known = cloud.home(homeId) != null && (groupId == -1 || cloud.group(groupId) != null);
        CloudPlugins.result(known ? CloudPlugins.INSTANCE.candidates(homeId, groupId, productId, null) : null,
                known ? null : InMemoryCloud.ERR_NOT_FOUND, callback);
    }

    /** A named group of at least one device of the product, in the home. */
    @Override
    public void createWifiGroup(long homeId, String name, String productId, List<String> devIds,
                                ITuyaResultCallback<Long> callback) {
        String error = null;
        if (name == null || name.trim().isEmpty() || devIds == null || devIds.isEmpty()) {
            error = InMemoryCloud.ERR_PARAM;
        } else {
            for (String id : devIds) {
                DeviceBean d = cloud.device(id);
                // One device that is missing or of another product fails the whole request with
                // ERR_PARAM, and no group is made.
                if (d == null || productId == null || !productId.equals(d.getProductId())) {
                    error = InMemoryCloud.ERR_PARAM;
                }
            }
        }
        GroupBean g = error == null ? cloud.createGroup(homeId, name, productId, devIds) : null;
        if (error == null && g == null) {
            error = InMemoryCloud.ERR_NOT_FOUND;
        }
        if (g != null) {
            g.setStandard(true);
        }
        CloudPlugins.result(g == null ? null : g.getId(), error, callback);
    }

    @Override
    public void saveDevicesToWifiGroup(long homeId, List<String> devIds, long groupId, ITuyaResultCallback<Boolean> callback) {
        String error = devIds == null || devIds.isEmpty() ? InMemoryCloud.ERR_PARAM : cloud.setGroupDevices(groupId, devIds);
        CloudPlugins.result(error == null, error, callback);
    }
}

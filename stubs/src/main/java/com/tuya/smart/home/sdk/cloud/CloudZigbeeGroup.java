// Stand-in for the cloud SDK's Zigbee gateway group: a gateway's local groups kept by the in-memory cloud (there
// is no radio: every known device of the gateway joins or leaves at once, an unknown one fails).
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.ITuyaZigbeeGroup;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ZigbeeGroupCreateResultBean;

import java.util.List;
import java.util.Set;

public class CloudZigbeeGroup implements ITuyaZigbeeGroup {
    private final InMemoryCloud cloud = InMemoryCloud.get();

    @Override
    public void addDeviceToGroup(String meshId, List<String> devIds, String localId,
                                 ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback) {
        change(meshId, devIds, localId, true, callback);
    }

    @Override
    public void delDeviceToGroup(String meshId, List<String> devIds, String localId,
                                 ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback) {
        change(meshId, devIds, localId, false, callback);
    }

    private void change(String meshId, List<String> devIds, String localId, boolean add,
                        ITuyaResultCallback<ZigbeeGroupCreateResultBean> callback) {
        ZigbeeGroupCreateResultBean result = new ZigbeeGroupCreateResultBean();
        synchronized (cloud) {
            Set<String> group = cloud.gatewayGroup(meshId, localId);
            for (String id : devIds) {
                DeviceBean d = cloud.device(id);
                if (d == null || (meshId != null && !meshId.equals(d.getMeshId()))) {
                    result.getFailure().add(id);
                } else {
                    if (add) {
                        group.add(id);
                    } else {
                        group.remove(id);
                    }
                    result.getSuccess().add(id);
                }
            }
        }
        CloudPlugins.result(result, null, callback);
    }
}

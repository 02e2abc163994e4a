// Stand-in for the BLE-mesh device facade: a mesh node is a cloud device whose node id matches.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

public class CloudBlueMeshDevice implements ITuyaBlueMeshDevice {
    private final String meshId;
    private final InMemoryCloud cloud = InMemoryCloud.get();

    public CloudBlueMeshDevice(String meshId) {
        this.meshId = meshId;
    }

    @Override
    public void publishDps(String nodeId, String pcc, String dps, IResultCallback callback) {
        String devId = null;
        synchronized (cloud) {
            for (DeviceBean d : cloud.devices.values()) {
                if (meshId != null && meshId.equals(d.getMeshId()) && nodeId != null && nodeId.equals(d.getNodeId())) {
                    devId = d.getDevId();
                }
            }
        }
        InMemoryCloud.done(devId == null ? InMemoryCloud.ERR_NOT_FOUND : cloud.publishDps(devId, dps), callback);
    }

    @Override
    public void onDestroy() {
    }

    /** The mesh device's name is kept by the cloud like any device's. */
    @Override
    public void renameMeshSubDev(String devId, String name, IResultCallback callback) {
        InMemoryCloud.done(InMemoryCloud.get().renameDevice(devId, name), callback);
    }
}

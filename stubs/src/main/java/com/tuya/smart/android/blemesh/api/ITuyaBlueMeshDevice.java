// Stand-in for the BLE-mesh device interface.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;

public interface ITuyaBlueMeshDevice {
    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    void onDestroy();

    /** The mesh's sub-device with that node id, or null. */
    com.tuya.smart.sdk.bean.DeviceBean getMeshSubDevBeanByNodeId(String nodeId);
}

// Stand-in for the BLE-mesh device interface.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

public interface ITuyaBlueMeshDevice {
    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    /** Sends the values to every member of the mesh group with that local id. */
    void multicastDps(String localId, String category, String dps, IResultCallback callback);

    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();

    void onDestroy();

    void renameMeshSubDev(String devId, String name, IResultCallback callback);

    /** The mesh's sub-device with that node id, or null. */
    com.tuya.smart.sdk.bean.DeviceBean getMeshSubDevBeanByNodeId(String nodeId);
}

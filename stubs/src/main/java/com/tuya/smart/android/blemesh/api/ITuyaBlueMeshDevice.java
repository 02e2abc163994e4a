// Stand-in for the BLE-mesh device interface.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;

public interface ITuyaBlueMeshDevice {
    void publishDps(String nodeId, String pcc, String dps, IResultCallback callback);

    /** Sends the values to every member of the mesh group with that local id. */
    void multicastDps(String localId, String category, String dps, IResultCallback callback);

    /** As above; the schema (id to data-point schema) is the members' product schema the values follow. */
    void multicastDps(String localId, String category, String dps,
                      java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> schema, IResultCallback callback);

    void registerMeshDevListener(IMeshDevListener listener);

    void unRegisterMeshDevListener();

    void onDestroy();

    /** Renames a node of the mesh (a device of the home). */
    void renameMeshSubDev(String devId, String name, IResultCallback callback);

    /** The mesh's sub-device with that node id, or null. */
    com.tuya.smart.sdk.bean.DeviceBean getMeshSubDevBeanByNodeId(String nodeId);

    /** Asks a node for one data point's value (the query the bean describes); the answer comes as a data point report. */
    void publishDps(String pcc, String nodeId, com.tuya.smart.android.blemesh.bean.DpsParseBean query, IResultCallback callback);

    /** Creates a group of the mesh at a local id (its address in the mesh). */
    void addGroup(String name, String vendorId, String localId, com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback callback);

    /** Removes a node from the mesh and the home. */
    void removeMeshSubDev(String devId, IResultCallback callback);

    /** Asks every node of the mesh whether it is in reach (over the phone's radio). */
    void queryAllOnLineStatusByLocal(IResultCallback callback);

    /** Asks one node whether it is in reach (over the phone's radio). */
    void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback);
}

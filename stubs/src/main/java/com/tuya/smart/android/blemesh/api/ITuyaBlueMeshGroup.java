// Stand-in for the cloud SDK's mesh group interface: a group of a mesh network, kept in the cloud or in its nodes.
package com.tuya.smart.android.blemesh.api;

import com.tuya.smart.android.blemesh.callback.ILocalQueryGroupDevCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaGroup;

public interface ITuyaBlueMeshGroup extends ITuyaGroup {
    /** Makes a node of the mesh a member of the group. */
    void addDevice(String devId, IResultCallback callback);

    /** Takes a node out of the group. */
    void removeDevice(String devId, IResultCallback callback);

    /** The node ids of the group's members, as the nodes hold them. */
    void queryDeviceInGroupByLocal(ILocalQueryGroupDevCallback callback);
}

// Stand-in for the BLE-mesh device facade: a mesh node is a cloud device whose node id matches.
package com.tuya.smart.home.sdk.cloud;

import com.tuya.smart.android.blemesh.api.ITuyaBlueMeshDevice;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.bluemesh.IMeshDevListener;
import com.tuya.smart.sdk.bean.GroupBean;
import com.tuya.smart.sdk.bean.DeviceBean;

public class CloudBlueMeshDevice implements ITuyaBlueMeshDevice {
    private final String meshId;
    private final InMemoryCloud cloud = InMemoryCloud.get();
    /** Kept for the node reports a mesh radio would bring; there is no radio here, so none come. */
    private IMeshDevListener meshListener;

    public CloudBlueMeshDevice(String meshId) {
        this.meshId = meshId;
    }

    /**
     * In this stub the command is written to the in-memory cloud device whose mesh id and node id
     * match, and pcc is ignored, while the real SDK sends the command to the node over the
     * Bluetooth mesh.
     */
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
    public void multicastDps(String localId, String category, String dps, IResultCallback callback) {
        String error = InMemoryCloud.ERR_NOT_FOUND;
        java.util.List<String> members = new java.util.ArrayList<>();
        synchronized (cloud) {
            for (GroupBean g : cloud.groups.values()) {
                if (meshId != null && meshId.equals(g.getMeshId()) && localId != null && localId.equals(g.getLocalId())
                        && g.getDevIds() != null) {
                    members.addAll(g.getDevIds());
                }
            }
        }
        for (String devId : members) {
            error = cloud.publishDps(devId, dps);
            if (error != null) {
                break;
            }
        }
        InMemoryCloud.done(error, callback);
    }

    @Override
    public void multicastDps(String localId, String category, String dps,
                             java.util.Map<String, com.tuya.smart.android.device.bean.SchemaBean> schema, IResultCallback callback) {
        multicastDps(localId, category, dps, callback);
    }

    @Override
    public void registerMeshDevListener(IMeshDevListener listener) {
        meshListener = listener;
    }

    @Override
    public void unRegisterMeshDevListener() {
        meshListener = null;
    }

    @Override
    public void onDestroy() {
    }

    /** The mesh device's name is kept by the cloud like any device's. */
    @Override
    public void renameMeshSubDev(String devId, String name, IResultCallback callback) {
        InMemoryCloud.done(InMemoryCloud.get().renameDevice(devId, name), callback);
    }

    @Override
    public DeviceBean getMeshSubDevBeanByNodeId(String nodeId) {
        synchronized (cloud) {
            for (DeviceBean d : cloud.devices.values()) {
                if (meshId != null && meshId.equals(d.getMeshId()) && nodeId != null && nodeId.equals(d.getNodeId())) {
                    return d;
                }
            }
        }
        return null;
    }

    /** The node reports the value it holds, as it would to a query over the mesh. */
    @Override
    public void publishDps(String pcc, String nodeId, com.tuya.smart.android.blemesh.bean.DpsParseBean query, IResultCallback callback) {
        DeviceBean d = getMeshSubDevBeanByNodeId(nodeId);
        Object value = d == null || d.getDps() == null ? null : d.getDps().get(query.getDpId());
        InMemoryCloud.done(d == null ? InMemoryCloud.ERR_NOT_FOUND : value == null ? InMemoryCloud.ERR_PARAM
                : cloud.deviceReport(d.getDevId(), com.alibaba.fastjson.JSON.toJSONString(
                java.util.Collections.singletonMap(query.getDpId(), value))), callback);
    }

    @Override
    public void addGroup(String name, String vendorId, String localId, com.tuya.smart.sdk.api.bluemesh.IAddGroupCallback callback) {
        CloudBlueMeshGroup.create(meshId, name, vendorId, localId, callback);
    }

    /** Only a node of this mesh is removed. */
    @Override
    public void removeMeshSubDev(String devId, IResultCallback callback) {
        DeviceBean d = cloud.device(devId);
        InMemoryCloud.done(d == null || meshId == null || !meshId.equals(d.getMeshId()) ? InMemoryCloud.ERR_NOT_FOUND
                : cloud.removeDevice(devId), callback);
    }

    /** No radio: no node of the mesh answers. */
    @Override
    public void queryAllOnLineStatusByLocal(IResultCallback callback) {
        InMemoryCloud.done(CloudBleManager.NOT_IN_REACH, callback);
    }

    @Override
    public void querySubDevStatusByLocal(String pcc, String nodeId, IResultCallback callback) {
        InMemoryCloud.done(getMeshSubDevBeanByNodeId(nodeId) == null ? InMemoryCloud.ERR_NOT_FOUND
                : CloudBleManager.NOT_IN_REACH, callback);
    }
}

// Stand-in for the mesh radio's firmware transfer settings: the file, the node it goes to and who hears of it.
package com.tuya.smart.android.blemesh.builder;

import com.tuya.smart.android.blemesh.api.MeshUpgradeListener;

public class TuyaBlueMeshOtaBuilder {
    private byte[] data;
    private String meshId;
    private String productKey;
    private String nodeId;
    private String devId;
    private String mac;
    private String version;
    private MeshUpgradeListener listener;

    public TuyaBlueMeshOtaBuilder setData(byte[] data) {
        this.data = data;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setMeshId(String meshId) {
        this.meshId = meshId;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setProductKey(String productKey) {
        this.productKey = productKey;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setNodeId(String nodeId) {
        this.nodeId = nodeId;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setTuyaBlueMeshActivatorListener(MeshUpgradeListener listener) {
        this.listener = listener;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setMac(String mac) {
        this.mac = mac;
        return this;
    }

    public TuyaBlueMeshOtaBuilder setVersion(String version) {
        this.version = version;
        return this;
    }

    public TuyaBlueMeshOtaBuilder bulid() {
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public MeshUpgradeListener getListener() {
        return listener;
    }
}

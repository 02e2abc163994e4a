// Stand-in for the cloud SDK's BLE-mesh network bean.
package com.tuya.smart.sdk.bean;

import java.io.Serializable;

public class BlueMeshBean implements Serializable {
    private String meshId;
    private String name;

    public String getMeshId() {
        return meshId;
    }

    public void setMeshId(String meshId) {
        this.meshId = meshId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

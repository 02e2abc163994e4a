// Stand-in for the device SDK's share bean: the devices and meshes one share covers.
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class ShareIdBean {
    private List<String> devIds = new ArrayList<>();
    private List<String> meshIds = new ArrayList<>();

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

    public List<String> getMeshIds() {
        return meshIds;
    }

    public void setMeshIds(List<String> meshIds) {
        this.meshIds = meshIds;
    }
}

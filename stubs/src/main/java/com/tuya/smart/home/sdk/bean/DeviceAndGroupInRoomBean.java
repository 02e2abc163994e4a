// Stand-in for the cloud SDK's device-or-group-in-room reference.
package com.tuya.smart.home.sdk.bean;

public class DeviceAndGroupInRoomBean {
    private String id;
    private int type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}

// Stand-in for the home SDK's room entry: a device (type 6) or group (type 5) id to place in a room.
package com.tuya.smart.home.sdk.bean;

public class DeviceAndGroupInRoomBean implements java.io.Serializable {
    private String id;
    private int type;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
}

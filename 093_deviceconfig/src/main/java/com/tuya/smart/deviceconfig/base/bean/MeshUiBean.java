/*
 * Parcelable carrier that lets a mesh device's name, id, icon and node id pass between Android
 * components. The four strings are written, and read back, in one fixed order.
 */
package com.tuya.smart.deviceconfig.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MeshUiBean implements Parcelable{
    private String deviceName;
    private String deviceId;
    private String icon;
    private String nodeId;

    public MeshUiBean(String deviceName, String deviceId, String icon, String nodeId) {
        this.deviceName = deviceName;
        this.deviceId = deviceId;
        this.icon = icon;
        this.nodeId = nodeId;
    }

    public MeshUiBean() {
    }

    /**
     * Reads the fields in the exact order writeToParcel writes them: name, id, icon, node id.
     * Reordering either side would put values into the wrong fields.
     */
    protected MeshUiBean(Parcel in) {
        deviceName = in.readString();
        deviceId = in.readString();
        icon = in.readString();
        nodeId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(deviceName);
        dest.writeString(deviceId);
        dest.writeString(icon);
        dest.writeString(nodeId);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written into the parcel, so the flags are 0.
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances. createFromParcel delegates to the
     * Parcel constructor, and newArray only allocates an empty array.
     */
    public static final Creator<MeshUiBean> CREATOR = new Creator<MeshUiBean>() {
        @Override
        public MeshUiBean createFromParcel(Parcel in) {
            return new MeshUiBean(in);
        }

        @Override
        public MeshUiBean[] newArray(int size) {
            return new MeshUiBean[size];
        }
    };

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getNodeId() {
        return nodeId;
    }

    public void setNodeId(String nodeId) {
        this.nodeId = nodeId;
    }
}

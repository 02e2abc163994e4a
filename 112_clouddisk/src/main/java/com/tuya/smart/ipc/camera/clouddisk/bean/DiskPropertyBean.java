/*
 * Holds a cloud disk's per-device property list, the total device count and the number of enabled
 * devices. The counts are stored as given and are not computed from the list.
 */
package com.tuya.smart.ipc.camera.clouddisk.bean;

import java.util.List;

public class DiskPropertyBean {
    private List<DiskSubIdPropertyBean> propertyList;

    private int deviceCount;    //设备总数

    private int usedDeviceCount;//启用的设备数

    public int getUsedDeviceCount() {
        return usedDeviceCount;
    }

    public void setUsedDeviceCount(int usedDeviceCount) {
        this.usedDeviceCount = usedDeviceCount;
    }

    public List<DiskSubIdPropertyBean> getPropertyList() {
        return propertyList;
    }

    public void setPropertyList(List<DiskSubIdPropertyBean> propertyList) {
        this.propertyList = propertyList;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }
}

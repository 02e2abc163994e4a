// Stand-in for the device SDK's device bean: one device of the in-memory cloud.
package com.tuya.smart.sdk.bean;

public class DeviceBean {
    public String devId;
    public String name;
    public String productId;
    public String uuid;

    public String getDevId() {
        return devId;
    }

    public String getName() {
        return name;
    }

    public String getProductId() {
        return productId;
    }

    public String iconUrl;
    public int displayOrder;

    public String getIconUrl() {
        return iconUrl;
    }

    public int getDisplayOrder() {
        return displayOrder;
    }

    public String getUuid() {
        return uuid;
    }
}

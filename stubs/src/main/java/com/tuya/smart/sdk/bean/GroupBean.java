// Stand-in for the device SDK's group bean: one device group of the in-memory cloud.
package com.tuya.smart.sdk.bean;

public class GroupBean {
    public long id;
    public String name;
    public String productId;

    public long getId() {
        return id;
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
}

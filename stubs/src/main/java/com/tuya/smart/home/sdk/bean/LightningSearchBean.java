// Stand-in for the cloud SDK's fast-pairing search result: a device found through a device of the home (its server).
package com.tuya.smart.home.sdk.bean;

import java.io.Serializable;

public class LightningSearchBean implements Serializable {
    private String uuid;
    private String serverId;
    private String productId;

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}

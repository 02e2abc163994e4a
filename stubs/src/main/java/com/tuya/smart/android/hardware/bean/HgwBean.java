// Stand-in for the cloud SDK's local gateway bean: a wired gateway found on the local network.
package com.tuya.smart.android.hardware.bean;

import java.io.Serializable;

public class HgwBean implements Serializable {
    private String gwId;
    private String productKey;
    private String ip;

    public String getGwId() {
        return gwId;
    }

    public void setGwId(String gwId) {
        this.gwId = gwId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }
}

/*
 * Holds one device row of the list that getSwitchMultidevList returns for a multi-control group,
 * as five plain fields behind getters and setters with no validation or derived values.
 */
package com.tuya.smart.control.bean;

public class PanelLinkageDeviceBean {
    private String devId;
    private String iconUrl;
    /**
     * A primitive, so it reads false until something sets it.
     */
    private boolean  inRule; //真实可关联的。
    private String name;
    private String productId;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public boolean isInRule() {
        return inRule;
    }

    public void setInRule(boolean inRule) {
        this.inRule = inRule;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }
}

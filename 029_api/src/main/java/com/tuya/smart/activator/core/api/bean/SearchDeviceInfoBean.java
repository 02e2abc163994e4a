package com.tuya.smart.activator.core.api.bean;

import com.tuya.smart.home.sdk.bean.LightningSearchBean;

/**
 * A device a search found that is not activated yet: what the search reported, with the product's name and icon.
 */
public class SearchDeviceInfoBean {
    private LightningSearchBean lightningSearchBean;
    private String productId;
    private String name;
    private String icon;

    public LightningSearchBean getLightningSearchBean() {
        return lightningSearchBean;
    }

    public void setLightningSearchBean(LightningSearchBean lightningSearchBean) {
        this.lightningSearchBean = lightningSearchBean;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}

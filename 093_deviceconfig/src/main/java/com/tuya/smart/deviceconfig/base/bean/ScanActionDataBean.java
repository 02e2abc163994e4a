package com.tuya.smart.deviceconfig.base.bean;

import com.tuya.smart.activator.guide.api.bean.CategoryLevelThirdBean;
import java.util.List;

/**
 * The data of a scanned code's action: the device (id, uuid, token), its product, and for a product code the product's pairing scheme with the gateways it pairs through.
 */
public class ScanActionDataBean {
    private String id;
    private String uuid;
    private String token;
    private String productId;
    private CategoryLevelThirdBean productSchemeData;
    private List<CategoryLevelThirdBean> wgList;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public CategoryLevelThirdBean getProductSchemeData() {
        return productSchemeData;
    }

    public void setProductSchemeData(CategoryLevelThirdBean productSchemeData) {
        this.productSchemeData = productSchemeData;
    }

    public List<CategoryLevelThirdBean> getWgList() {
        return wgList;
    }

    public void setWgList(List<CategoryLevelThirdBean> wgList) {
        this.wgList = wgList;
    }
}

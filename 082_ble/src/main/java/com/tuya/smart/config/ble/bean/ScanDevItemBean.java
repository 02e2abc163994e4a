/*
 * A list entry for a scanned device: name, config type, id and product id come from the
 * constructor, and the entry also holds a bind flag, an icon URL and a collection of
 * ScanDeviceBean results that addScanDevBean appends to.
 */
package com.tuya.smart.config.ble.bean;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

import java.util.ArrayList;
import java.util.List;

public class ScanDevItemBean {

    String name;
    String configType;
    String id;
    boolean isBind;
    /**
     * Starts empty and only grows through addScanDevBean; getScanDevBeanList returns this same
     * list rather than a copy, so a caller's edits change the entry.
     */
    List<ScanDeviceBean> mScanDevBeanList = new ArrayList<>();
    String iconUrl;
    String productId;


    public ScanDevItemBean(String name, String configType, String id, String productId) {
        this.name = name;
        this.configType = configType;
        this.id = id;
        this.productId = productId;
    }

    public boolean isBind() {
        return isBind;
    }

    public void setBind(boolean bind) {
        isBind = bind;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getConfigType() {
        return configType;
    }

    public List<ScanDeviceBean> getScanDevBeanList() {
        return mScanDevBeanList;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public void addScanDevBean(ScanDeviceBean deviceBean) {
        mScanDevBeanList.add(deviceBean);
    }

    public String getProductId() {
        return productId;
    }
}

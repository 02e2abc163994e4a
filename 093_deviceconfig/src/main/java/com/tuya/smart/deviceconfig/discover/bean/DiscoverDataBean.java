/*
 * Turns a BLE scan result into a flat record. copyOf fills all eight fields at once: six come from
 * the scan bean, and the name and icon come from the product lookup. Any field can still be
 * changed later through its setter.
 */
package com.tuya.smart.deviceconfig.discover.bean;

import com.tuya.smart.android.ble.api.ScanDeviceBean;

/**
 * A device a BLE scan found, with its product's name and icon: id, uuid, mac, product, how it pairs (configType)
 * and its flags (bit 0: it supports 5 GHz Wi-Fi).
 */
public class DiscoverDataBean {
    private String id;
    private String uuid;
    private String mac;
    private String productId;
    private String configType;
    /**
     * Test bit 0 with flag & 1: flag 3 gives 1, so the device supports 5 GHz, while flag 2 gives
     * 0.
     */
    private int flag;
    private String deviceName;
    private String deviceIcon;

    /**
     * Overwrites every field, so reusing an instance leaves nothing of the earlier device. bean
     * must not be null, because its getters are called at once.
     */
    public void copyOf(ScanDeviceBean bean, String productName, String iconUrl) {
        id = bean.getId();
        uuid = bean.getUuid();
        mac = bean.getMac();
        productId = bean.getProductId();
        configType = bean.getConfigType();
        flag = bean.getFlag();
        // The name and icon come from the product, not from the scan, so two devices of one
        // product get the same name and icon.
        deviceName = productName;
        deviceIcon = iconUrl;
    }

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

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getConfigType() {
        return configType;
    }

    public void setConfigType(String configType) {
        this.configType = configType;
    }

    public int getFlag() {
        return flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }
}

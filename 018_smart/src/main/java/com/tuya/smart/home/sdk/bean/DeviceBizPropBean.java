/*
 * Mutable record of one device's OTA upgrade status and beacon category, keyed by devId. Equality
 * and hashing use only devId and otaUpgradeStatus, so two beans that differ only in beaconCategory
 * count as the same entry.
 */
package com.tuya.smart.home.sdk.bean;

import java.util.Objects;

public class DeviceBizPropBean {

    /**
     * 设备id
     */
    private String devId;

    /**
     * OTA 升级状态
     */
    private Integer otaUpgradeStatus;

    /**
     * beaconCategory
     */
    private String beaconCategory;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public Integer getOtaUpgradeStatus() {
        return otaUpgradeStatus;
    }

    public void setOtaUpgradeStatus(Integer otaUpgradeStatus) {
        this.otaUpgradeStatus = otaUpgradeStatus;
    }

    public String getBeaconCategory() {
        return beaconCategory;
    }

    public void setBeaconCategory(String beaconCategory) {
        this.beaconCategory = beaconCategory;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null and accepts subclasses, so a subclass instance can equal a
        // plain bean.
        if (!(o instanceof DeviceBizPropBean)) return false;
        DeviceBizPropBean that = (DeviceBizPropBean) o;
        // beaconCategory is left out. For example, beans ("d1", 2, "a") and ("d1", 2, "b") are
        // equal, so a HashSet keeps only the first. Objects.equals makes two null devIds match.
        return Objects.equals(devId, that.devId) && Objects.equals(otaUpgradeStatus, that.otaUpgradeStatus);
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields that equals compares, so equal beans get equal hashes.
        // Changing beaconCategory does not move a bean within a hash set, but changing devId or
        // otaUpgradeStatus does.
        return Objects.hash(devId, otaUpgradeStatus);
    }

}

/*
 * Holds one device's OTA upgrade state as a device id and an int code, with constants naming the
 * codes 1 to 5 and 7; no constant is given for 6.
 */
package com.tuya.smart.interior.device.confusebean;

/**
 * @Name: MQ_9_DeviceUpgradeStatusBean
 * @Description: 设备升级状态
 */
public class MQ_9_DeviceUpgradeStatusBean {

    /**
     * 更新状态：准备好更新。
     */
    public static final int READY = 1;
    /**
     * 更新中。
     */
    public static final int UPDATING = 2;
    /**
     * 已更新。
     */
    public static final int UPDATED = 3;
    /**
     * 升级失败
     */
    public static final int ERROR = 4;
    /**
     * 低功耗设备升级步骤：等待设备唤醒
     */
    public static final int WAKING = 5;
    /**
     * 升级状态超时
     */
    public static final int TIMEOUT = 7;

    private String devId;

    /**
     * OTA 状态
     * 1：准备好更新。
     * 2：更新中。
     * 3：已更新。
     */
    private int otaStatus;

    /**
     * Neither argument is checked, so otaStatus can hold any int, including values outside the
     * constants above.
     */
    public MQ_9_DeviceUpgradeStatusBean(String devId, int otaStatus) {
        this.devId = devId;
        this.otaStatus = otaStatus;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getOtaStatus() {
        return otaStatus;
    }

    public void setOtaStatus(int otaStatus) {
        this.otaStatus = otaStatus;
    }
}

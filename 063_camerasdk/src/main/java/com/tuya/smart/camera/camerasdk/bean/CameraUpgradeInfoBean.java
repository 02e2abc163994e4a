/*
 * Carries firmware upgrade details for a camera: the current and offered version, a description,
 * and the last upgrade and firmware deploy times. Instances are made through the nested Builder,
 * whose chained setters collect values and whose build() copies them into a new bean. Fields left
 * unset on the builder end up null or 0. The wrapped UpgradeInfoBean is not part of the builder
 * and is attached afterwards through setInfoBean.
 */
package com.tuya.smart.camera.camerasdk.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

/**
 * Use builder pattern to create an instance for this object.
 */
public class CameraUpgradeInfoBean {
    private long lastUpgradeTime;
    private String currentVersion;
    private long firmwareDeployTime;
    private String desc;
    private String version;
    /**
     * Null until setInfoBean is called; the constructor never sets it.
     */
    private UpgradeInfoBean infoBean;

    /**
     * Copies each builder field once, so later changes to the same builder do not reach this
     * instance.
     */
    public CameraUpgradeInfoBean(Builder builder) {
        lastUpgradeTime = builder.lastUpgradeTime;
        currentVersion = builder.currentVersion;
        firmwareDeployTime = builder.firmwareDeployTime;
        desc = builder.desc;
        version = builder.version;
    }

    public static class Builder {
        private long lastUpgradeTime;
        private String currentVersion;
        private long firmwareDeployTime;
        private String desc;
        private String version;

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder firmwareDeployTime(long time) {
            this.firmwareDeployTime = time;
            return this;
        }

        public Builder lastUpgradeTime(long time) {
            this.lastUpgradeTime = time;
            return this;
        }

        public Builder currentVersion(String currentVersion) {
            this.currentVersion = currentVersion;
            return this;
        }

        public Builder version(String version) {
            this.version = version;
            return this;
        }

        /**
         * Each call makes a new bean from the builder's current values, so one builder can produce
         * several instances.
         */
        public CameraUpgradeInfoBean build() {
            return new CameraUpgradeInfoBean(this);
        }
    }

    public String getVersion() {
        return version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public long getLastUpgradeTime() {
        return lastUpgradeTime;
    }

    public long getFirmwareDeployTime() {
        return firmwareDeployTime;
    }

    public String getDesc() {
        return desc;
    }

    public UpgradeInfoBean getInfoBean() {
        return infoBean;
    }

    public void setInfoBean(UpgradeInfoBean infoBean) {
        this.infoBean = infoBean;
    }
}

/*
 * Carries firmware upgrade details for a camera. The two version strings, the two long times and
 * the description are fixed once through the nested Builder. A separate UpgradeInfoBean can be
 * attached and replaced later. A caller chains the Builder setters in any order, then build()
 * passes the builder to the constructor; none of those five getters has a matching setter.
 */
package com.tuya.smart.camera.devicecontrol.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

public class CameraUpgradeInfoBean {
    private String version;
    private String currentVersion;
    private long lastUpgradeTime;
    private long firmwareDeployTime;
    private String desc;

    /**
     * Copies the builder's fields here, so later changes to the builder do not reach this
     * instance. A fresh Builder leaves the strings null and the times at 0.
     */
    public CameraUpgradeInfoBean(Builder builder) {
        this.lastUpgradeTime = builder.lastUpgradeTime;
        this.currentVersion = builder.currentVersion;
        this.firmwareDeployTime = builder.firmwareDeployTime;
        this.desc = builder.desc;
        this.version = builder.version;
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

    /**
     * The only field not set through the Builder; it stays null until setInfoBean is called.
     */
    private UpgradeInfoBean infoBean;

    public static class Builder {
        private String version;
        private String currentVersion;
        private long lastUpgradeTime;
        private long firmwareDeployTime;
        private String desc;

        public Builder desc(String desc) {
            this.desc = desc;
            return this;
        }

        public Builder firmwareDeployTime(long firmwareDeployTime) {
            this.firmwareDeployTime = firmwareDeployTime;
            return this;
        }

        public Builder lastUpgradeTime(long lastUpgradeTime) {
            this.lastUpgradeTime = lastUpgradeTime;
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

        public CameraUpgradeInfoBean build() {
            return new CameraUpgradeInfoBean(this);
        }
    }
}

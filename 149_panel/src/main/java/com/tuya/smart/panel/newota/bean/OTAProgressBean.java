/*
 * Holds the upgrade status and progress that queryOtaProgress parses a progress response into;
 * both fields default to 0.
 */
package com.tuya.smart.panel.newota.bean;

public class OTAProgressBean {

    private int upgradeStatus;

    private int progress;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }
}

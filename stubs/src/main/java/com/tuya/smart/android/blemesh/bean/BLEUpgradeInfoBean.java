// Stand-in for the cloud SDK's mesh upgrade summary: the module to upgrade and a version hint.
package com.tuya.smart.android.blemesh.bean;

import java.io.Serializable;

public class BLEUpgradeInfoBean implements Serializable {
    private BLEUpgradeBean gw;
    private String versionHintMessage;

    public BLEUpgradeBean getGw() {
        return gw;
    }

    public void setGw(BLEUpgradeBean gw) {
        this.gw = gw;
    }

    public String getVersionHintMessage() {
        return versionHintMessage;
    }

    public void setVersionHintMessage(String versionHintMessage) {
        this.versionHintMessage = versionHintMessage;
    }

    /** A module is set and the cloud offers it a new version. */
    public boolean isNeedUpgrade() {
        return gw != null && gw.getUpgradeStatus() == 1;
    }
}

/*
 * Pairs an upgrade info bean with the firmware type it applies to, both set by the constructor and
 * kept as public fields.
 */
package com.tuya.smart.upgrade.bean;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.sdk.enums.FirmwareUpgradeEnum;

public class UpgradeInfoWrapperBean {
    public UpgradeInfoBean upgradeInfo;
    public FirmwareUpgradeEnum romType;

    public UpgradeInfoWrapperBean(UpgradeInfoBean upgradeInfo, FirmwareUpgradeEnum romType) {
        this.upgradeInfo = upgradeInfo;
        this.romType = romType;
    }
}

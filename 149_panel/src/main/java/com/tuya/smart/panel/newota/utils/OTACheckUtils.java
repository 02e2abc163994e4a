/*
 * Scans upgrade entries in order and returns the first decisive state. Status 2 or 5 gives
 * UPDATING and 1 gives READY; other statuses are skipped, and a null entry ends the scan with
 * null. With no decisive entry the result is NO_NEW_VERSION. Earlier entries win, so [1, 2] yields
 * READY.
 */
package com.tuya.smart.panel.newota.utils;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.panel.ota.enums.OTACheckStatusEnum;

import java.util.List;

public class OTACheckUtils {

    public static OTACheckStatusEnum getOTACheck(List<UpgradeInfoBean> upgradeInfos){
        for (UpgradeInfoBean upgradeInfo : upgradeInfos) {
            if (upgradeInfo == null) {
                return null;
            } else if(upgradeInfo.getUpgradeStatus() == 2||upgradeInfo.getUpgradeStatus() == 5){
                return OTACheckStatusEnum.UPDATING;
            } else if (upgradeInfo.getUpgradeStatus() == 1) {
                return OTACheckStatusEnum.READY;
            } else {
                continue;
            }
        }
        return OTACheckStatusEnum.NO_NEW_VERSION;
    }
}

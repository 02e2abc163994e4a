/*
 * OTA model contract: check for updates, read the results, start the upgrade now, and read or
 * clear its start timestamp.
 */
package com.tuya.smart.panel.firmware.model;

import com.tuya.smart.android.device.bean.UpgradeInfoBean;

import java.util.List;

public interface IOTAModel {

    void updateCheck();

    List<UpgradeInfoBean> getCheckResult();

    void autoCheck();

    void otaNow();

    long getOTAStartTimeStamp();
    void clearOTAStartTimeStamp();


}

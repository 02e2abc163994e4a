package com.tuya.smart.camera.devicecontrol.ota;

import com.tuya.smart.camera.devicecontrol.bean.CameraUpgradeInfoBean;

/**
 * Camera firmware OTA contract: query update status, start an upgrade, read progress and cached
 * info, and release resources.
 */
public interface IIPCOTAManager   {

    /**
     * 查询固件更新状态结果
     */
    void checkFirmwareVersionUpdate();

    /**
     * 请求升级
     */
    void requestFirmwareUpgrade();

    /**
     * 获取当前升级进度
     *
     * @return get fireware upgrade progress
     */
    int getFirewareUpgradePercent();

    /**
     * OTA 固件信息
     *
     * @return get the firmware info
     */
    CameraUpgradeInfoBean getUpGradeInfo();

    /**
     * Destroy the ota manager
     */
    void onDestroy();

}

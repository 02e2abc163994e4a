package com.tuya.smart.panel.ota.api;

import com.tuya.smart.android.mvp.model.IModel;

/**
 * 设备固件升级
 *
 *
 */
public interface IFirmwareUpgrade extends IModel {

    /**
     * 检测是否能够升级
     */
    void upgradeCheck();


    /**
     * 自动检查，不需要回调结果
     */
    void autoCheck();
}

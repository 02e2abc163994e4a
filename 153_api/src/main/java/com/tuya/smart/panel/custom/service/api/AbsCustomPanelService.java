package com.tuya.smart.panel.custom.service.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panelcaller.check.BaseClickDeal;

/**
 * api: com.tuya.smart.panel.custom.service.api
 */

public abstract class AbsCustomPanelService extends MicroService {

    /**
     * 首次控制设备
     */
    public abstract BaseClickDeal generateFirstDeviceClickDeal();

    /**
     * 首次控制Group
     */
    public abstract BaseClickDeal generateFirstGroupClickDeal();

    /**
     * 非首次控制设备
     */
    public abstract BaseClickDeal generateLastDeviceClickDeal();

    /**
     * 非首次控制group
     */
    public abstract BaseClickDeal generateLastGroupClickDeal();

    /**
     * 获取配置文件信息
     */
    public abstract void reloadConfig();

}

package com.tuya.smart.panel.ota.service;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panel.ota.api.IOtaBehaviorListener;

/**
 * Entry points to the firmware upgrade page. goFirmwareUpgradeWithCheck takes idOrGid, not a
 * devId, and runs a check before navigating. The listener set here handles back presses on a
 * forced upgrade, and isSupportUpgrade answers synchronously.
 */
public abstract class AbsOtaCallerService extends MicroService {


    /**
     * 跳转升级页面
     *
     * @param activity 上下文
     * @param devId
     */
    public abstract void goFirmwareUpgrade(Context activity, String devId);

    /**
     * 跳转升级页面
     *
     * @param activity
     * @param devId
     * @param isForce  是否强制升级
     */
    public abstract void goFirmwareUpgrade(Context activity, String devId, boolean isForce);

    /**
     * 强制OTA升级之前先做校验，再跳转升级页面
     *
     * @param activity
     * @param idOrGid
     * @param isForce  是否强制升级
     */
    public abstract void goFirmwareUpgradeWithCheck(Context activity, String idOrGid, boolean isForce);


    /**
     * empty panel prohibit user behavior(force update) while OTA is upgrading ,back button not work
     * <p>
     * for example:  via onBackPressed() in activity
     *
     * @param listener
     */
    public abstract void setOtaBehaviorListener(IOtaBehaviorListener listener);


    /**
     * 是否支持 OTA 升级
     *
     * @param  devId
     */
    public abstract boolean isSupportUpgrade(String devId);

}

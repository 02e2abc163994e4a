package com.tuya.smart.panel.ota.service;

import android.content.Context;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.panel.ota.api.IOTACheckResult;

/**
 * Firmware check service. The check overloads take a device id and the autoCheck overloads take a
 * host id. Overloads without an IOTACheckResult return nothing to the caller. A passed callback
 * reports either the update list with its status, or an error code and message.
 */
public abstract class AbsOTACheckService extends MicroService {

    /**
     * 基于 ota     *
     *
     * @param context
     * @param devId
     * @param isForceNoResult 不返回结果设置为 true， 设置为 true 将不回调 IOTACheckResult 接口
     */
    public abstract void check(Context context, String devId, boolean isForceNoResult);

    /**
     * 基于 ota     *
     *
     * @param context
     * @param devId
      */
    public abstract void check(Context context, String devId);


    /**
     * 基于ota
     *
     * @param context
     * @param devId
     * @param ota     回调
     */
    public abstract void check(Context context, String devId, IOTACheckResult ota);


    /**
     * 基于 ota     *
     *
     * @param context
     * @param hostId
      */
    public abstract void autoCheck(Context context, String hostId);

    /**
     * 自动检查方法
     *
     * @param context
     * @param hostId
     * @param ota
     */
    public abstract void autoCheck(Context context, String hostId, IOTACheckResult ota);

    /**
     * 自动检查，是否不需要返回结果，不关注结果传 true
     *
     * @param context
     * @param hostId
     * @param ota
     * @param isForceNotReback
     */
    public abstract void autoCheck(Context context, String hostId, IOTACheckResult ota, boolean isForceNotReback);


}

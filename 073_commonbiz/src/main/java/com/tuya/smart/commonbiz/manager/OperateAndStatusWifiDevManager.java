/*
 * Wraps one Wi-Fi device in an SDK device instance built from the bean's device id. The
 * constructor registers this object as that instance's listener right away. Dp command strings go
 * straight to the instance, and onDestroy removes the listener before it releases the instance.
 */
package com.tuya.smart.commonbiz.manager;

import com.tuya.smart.commonbiz.api.OnDeviceStatusListener;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * 自定义的设备操作和状态监听者。仅用于 WIFI 设备.
 */
public class OperateAndStatusWifiDevManager extends OperateAndStatusDevManager {

    private static final String TAG = "OperateAndStatusDevManager";

    private ITuyaDevice mTuyaDevice;

    /**
     * @param data                    不能为空
     */
    public OperateAndStatusWifiDevManager(DeviceBean data, OnDeviceStatusListener onDeviceStatusListener) {
        super(data, onDeviceStatusListener);
        // The instance has to be created before the register call below, because register uses it.
        mTuyaDevice = TuyaHomeSdk.newDeviceInstance(data.getDevId());
        register(data);
    }

    /**
     * 注册DP监听
     */
    @Override
    protected void register(DeviceBean data) {
        mTuyaDevice.registerDevListener(this);
    }

    @Override
    public void onDestroy() {
        mTuyaDevice.unRegisterDevListener();
        mTuyaDevice.onDestroy();
    }

    /**
     * 发送DP指令
     */
    @Override
    public void publishDps(String dpsStr, IResultCallback iResultCallback) {
        mTuyaDevice.publishDps(dpsStr, iResultCallback);
    }

}

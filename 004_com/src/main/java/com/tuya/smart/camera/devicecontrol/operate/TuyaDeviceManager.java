/*
 * Keeps one SDK device handle per device id in a process-wide singleton, creating each handle on
 * first request and reusing it afterward. Listener registration and removal act only on ids
 * already cached, so generateTuyaDevice must run first for a given id. removeTuyaDevice and
 * clearDeviceManager only drop cache entries.
 */
package com.tuya.smart.camera.devicecontrol.operate;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.HashMap;

/**
 * SDK创建设备管理器
 * ClassName: TuyaDeviceManager
 */

public class TuyaDeviceManager {

    /**
     * Keyed by device id, with at most one handle per id.
     */
    private HashMap<String, ITuyaDevice> deviceManagerMap = new HashMap<>();

    /**
     * Holder idiom: the instance is created when getInstance first touches this class, and class
     * initialization runs only once.
     */
    private static class SingleTonHolder {

        private static TuyaDeviceManager INSTANCE = new TuyaDeviceManager();

    }

    public static TuyaDeviceManager getInstance() {
        return SingleTonHolder.INSTANCE;
    }

    /**
     * 对外统一提供TuyaDevice
     */
    ITuyaDevice generateTuyaDevice(String devId) {
        ITuyaDevice mTuyaDevice = null;
        if (null != deviceManagerMap) {
            if (deviceManagerMap.containsKey(devId)) {
                mTuyaDevice = deviceManagerMap.get(devId);
            } else {
                // First request for this id creates a handle through the SDK and caches it, so
                // later calls share that handle.
                mTuyaDevice = TuyaHomeSdk.newDeviceInstance(devId);
                deviceManagerMap.put(devId, mTuyaDevice);
            }
        }
        return mTuyaDevice;
    }

    /**
     * 注册SDK的回调
     *
     * @param devId       设备ID
     * @param devListener SDK回调
     */
    void registerTuyaDeviceListener(String devId, IDevListener devListener) {
        ITuyaDevice iTuyaDevice;
        // An id that was never generated is skipped silently, and the listener is not attached.
        if ((null != deviceManagerMap) && deviceManagerMap.containsKey(devId)) {
            iTuyaDevice = deviceManagerMap.get(devId);
            if (null != iTuyaDevice) {
                iTuyaDevice.registerDevListener(devListener);
            }
        }
    }

    /**
     * 取消注册SDK回调
     *
     * @param devId 设备ID
     */
    void unRegisterTuyaDeviceListener(String devId) {
        ITuyaDevice iTuyaDevice;
        if ((null != deviceManagerMap) && deviceManagerMap.containsKey(devId)) {
            iTuyaDevice = deviceManagerMap.get(devId);
            if (null != iTuyaDevice) {
                iTuyaDevice.unRegisterDevListener();
            }
        }
    }

    /**
     * 删除当前设备
     *
     * @param devId 设备ID
     */
    void removeTuyaDevice(String devId) {
        if (null != deviceManagerMap) {
            // Only forgets the handle; any listener registered on it is not unregistered here.
            deviceManagerMap.remove(devId);
        }
    }

    /**
     * 清空所有manager
     */
    public void clearDeviceManager() {
        if (null != deviceManagerMap) {
            deviceManagerMap.clear();
        }
    }

}

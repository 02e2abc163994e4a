package com.tuya.smart.sdk.centralcontrol.api;

import com.tuya.smart.sdk.centralcontrol.api.bean.LightDataPoint;

/**
 * Callbacks for a light device, registered through ITuyaLightDevice.registerLightListener.
 */
public interface ILightListener {

    /**
     * update light data point
     * @param lightDP new light data point
     */
    void onDpUpdate(LightDataPoint lightDP);

    /**
     * callback device removed
     */
    void onRemoved();

    /**
     * callback device status changed
     *
     * @param online online status
     */
    void onStatusChanged(boolean online);

    /**
     * callback network status changed
     *
     * @param status network status
     */
    void onNetworkStatusChanged(boolean status);

    /**
     * device info updated
     */
    void onDevInfoUpdate();

}

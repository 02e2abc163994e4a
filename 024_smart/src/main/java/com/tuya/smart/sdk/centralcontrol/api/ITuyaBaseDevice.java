package com.tuya.smart.sdk.centralcontrol.api;

import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.Map;

/**
 * Base for typed devices such as lights and switches, adding schema awareness to ITuyaDevice.
 */
public interface ITuyaBaseDevice extends ITuyaDevice {

    /**
     * 设备是否是标准的物模型设备
     * 
     * @return true 物模型设备
     */
    boolean isStandard();

    /**
     * Get device original data points<br>
     * <b>Notice:</b>it may return {@link HashMap <String, Object>} for some device, use it carefully
     *
     * @return ({@link Map< String, Object >}) device data points
     */
    Map<String, Object> getDataPoints();

}

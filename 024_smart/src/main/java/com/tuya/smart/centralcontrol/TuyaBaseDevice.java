/*
 * Extends the forwarding wrapper with reads from the home data manager. The product's standard
 * config is fetched once in the constructor and kept in standardConfig. Data points are read from
 * the cached device record on every call and rekeyed from dp ids to codes. A missing data manager
 * or device record yields a null config or an empty map.
 */
package com.tuya.smart.centralcontrol;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.bean.ProductStandardConfig;
import com.tuya.smart.sdk.centralcontrol.api.ITuyaBaseDevice;

import java.util.Collections;
import java.util.Map;

public class TuyaBaseDevice extends DeviceWrapper implements ITuyaBaseDevice {

    protected final ProductStandardConfig standardConfig;

    public TuyaBaseDevice(String deviceId) {
        super(deviceId);
        // Snapshot taken once. Later changes to the product config are not seen, and a null here
        // keeps isStandard false for the object's lifetime.
        standardConfig = getStandardProductConfig();
    }

    /**
     * 设备是否是标准的物模型设备
     * @return true 物模型设备
     */
    @Override
    public boolean isStandard() {
        if(standardConfig != null) {
            // True when either schema list has an entry. For example, an empty function list with
            // one status schema still counts as standard.
            return (standardConfig.functionSchemaList != null && !standardConfig.functionSchemaList.isEmpty())
                    || (standardConfig.statusSchemaList != null && !standardConfig.statusSchemaList.isEmpty());
        }

        return false;
    }

    /**
     * Get device original data points<br>
     * <b>Notice:</b>it may return {@link HashMap <String, Object>} for some device, use it carefully
     * @return ({@link Map< String, Object >}) device data points
     */
    @Override
    public Map<String, Object> getDataPoints() {
        ITuyaHomeDataManager dataInstance = PluginManager.service(ITuyaDevicePlugin.class).getDataInstance();
        if (dataInstance == null) {
            // Collections.emptyMap is immutable, so callers must not put into the result on these
            // early returns.
            return Collections.emptyMap();
        }

        DeviceRespBean devRespBean = dataInstance.getDevRespBean(deviceId);
        if(devRespBean == null) {
            return Collections.emptyMap();
        }

        Map<String, Object> dps = devRespBean.getDps();
        if(dps == null || dps.isEmpty()) {
            return Collections.emptyMap();
        }

        // Keys of the raw dps map are data point ids. The converter returns the same data keyed by
        // code for this device.
        return dataInstance.getStandardConverter().convertIdToCodeMap(dps, deviceId);
    }

    protected ProductStandardConfig getStandardProductConfig() {
        ITuyaHomeDataManager dataInstance = PluginManager.service(ITuyaDevicePlugin.class).getDataInstance();
        if (dataInstance == null) {
            return null;
        }

        DeviceRespBean devRespBean = dataInstance.getDevRespBean(deviceId);
        if (devRespBean == null) {
            return null;
        }

        // The config is keyed by the product id taken from the device record, not by the device
        // id.
        return dataInstance.getStandardProductConfig(devRespBean.getProductId());
    }
    
}

/*
 * Specializes the base device for switches. It reads the cached data points, rekeys them to codes,
 * and keeps only boolean entries whose code starts with "switch". It sends a switch change as a
 * single-code command through the inherited publishCommands. Control is refused when no standard
 * config was found at construction.
 */
package com.tuya.smart.centralcontrol;

import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.device.bean.DeviceRespBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.centralcontrol.api.ITuyaSwitchDevice;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class TuyaSwitchDevice extends TuyaBaseDevice implements ITuyaSwitchDevice {

    public TuyaSwitchDevice(String deviceId) {
        super(deviceId);
    }

    @Override
    public boolean isStandard() {
        // Same test as the base class: the device is standard when either schema list is
        // non-empty.
        if (standardConfig != null) {
            return (standardConfig.functionSchemaList != null && !standardConfig.functionSchemaList.isEmpty())
                    || (standardConfig.statusSchemaList != null && !standardConfig.statusSchemaList.isEmpty());
        }
        return false;
    }

    /**
     * 获取当前开关
     * @return 返回格式，如:{"switch_usb1":true,"switch_usb2":false}
     */
    @Override
    public Map<String, Boolean> getSwitches() {
        // A new LinkedHashMap is returned even on early exits, so callers always get a mutable map
        // in the converter's iteration order.
        Map<String, Boolean> switches = new LinkedHashMap<>();
        ITuyaHomeDataManager dataInstance = PluginManager.service(ITuyaDevicePlugin.class).getDataInstance();
        if (dataInstance == null) {
            return switches;
        }

        DeviceRespBean devRespBean = dataInstance.getDevRespBean(deviceId);
        if (devRespBean == null) {
            return switches;
        }

        Map<String, Object> dps = devRespBean.getDps();
        if (dps == null || dps.isEmpty()) {
            return switches;
        }
        // Rekeys from dp ids to codes, because the filter below matches on code names.
        dps = dataInstance.getStandardConverter().convertIdToCodeMap(dps, deviceId);
        if (dps.isEmpty()) {
            return switches;
        }
        for (Map.Entry<String, Object> entry : dps.entrySet()) {
            String code = entry.getKey();
            Object value = entry.getValue();
            // The prefix match is case-sensitive and also accepts codes such as "switch_led". For
            // example, {"switch_1":true,"countdown_1":0,"switch_2":"on"} yields {"switch_1":true}.
            if(code.startsWith("switch") && value instanceof Boolean) {
                switches.put(code, (boolean)value);
            }
        }

        return switches;
    }

    @Override
    public void controlSwitch(String dpCode, boolean isOn, final IResultCallback callback) {
        // Fails with "-1" before sending anything when no config was cached at construction. The
        // code itself is not checked against getSwitches.
        if (standardConfig == null) {
            callback.onError("-1", "can not get standard product config.");
            return;
        }
        Map<String, Object> dpCodes = new HashMap<>();
        // Builds a single entry, so ("switch_usb1", true) becomes {"switch_usb1":true}, which is
        // published by code through the wrapped device.
        dpCodes.put(dpCode, isOn);

        L.d("TuyaLightDevice", "dpCodes: " + dpCodes);
        publishCommands(dpCodes, callback);
    }
}

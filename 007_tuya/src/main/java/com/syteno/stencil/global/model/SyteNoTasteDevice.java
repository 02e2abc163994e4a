package com.syteno.stencil.global.model;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The virtual ("taste") devices a user can try panels with, by device id.
 */
public class SyteNoTasteDevice {
    private static final SyteNoTasteDevice INSTANCE = new SyteNoTasteDevice();
    private final Map<String, DeviceBean> mDevices = new LinkedHashMap<>();

    public static SyteNoTasteDevice getInstance() {
        return INSTANCE;
    }

    public synchronized DeviceBean getDev(String devId) {
        return mDevices.get(devId);
    }
}

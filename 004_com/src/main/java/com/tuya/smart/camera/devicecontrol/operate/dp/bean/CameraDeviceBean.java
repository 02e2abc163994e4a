/*
 * Wraps an SDK DeviceBean and keeps its schemas in a second map keyed by schema code.
 * setDeviceBean must run first, since it sets the device id and builds the map; before that both
 * getters return null.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.HashMap;
import java.util.Map;

public class CameraDeviceBean {
    private Map<String, SchemaBean> mSchemaMap;
    private DeviceBean mDeviceBean;
    private String devId;

    public DeviceBean getDeviceBean() {
        return mDeviceBean;
    }

    public void setDeviceBean(DeviceBean deviceBean) {
        mDeviceBean = deviceBean;
        devId = deviceBean.getDevId();
        buildDps(deviceBean);
    }

    private void buildDps(DeviceBean deviceBean) {
        // A fresh map on each call, so schemas from an earlier device don't linger.
        mSchemaMap = new HashMap<>();
        Map<String, SchemaBean> schemaBeanMap = deviceBean.getSchemaMap();
        // Re-keyed by each schema's code; if two schemas share a code, the one iterated last wins.
        for (SchemaBean schema : schemaBeanMap.values()) {
            mSchemaMap.put(schema.code, schema);
        }
    }

    public Map<String, SchemaBean> getSchemaMap() {
        return mSchemaMap;
    }

    public String getDevId() {
        return devId;
    }
}

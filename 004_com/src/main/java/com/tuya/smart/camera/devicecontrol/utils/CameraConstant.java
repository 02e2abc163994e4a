/*
 * Holds shared string codes for SD card status and request errors, plus a helper that reads the
 * allowed values of an enum data point from a camera's schema.
 */
package com.tuya.smart.camera.devicecontrol.utils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.devicecontrol.operate.dp.bean.CameraDeviceBean;

import java.util.List;
import java.util.Map;

public final class CameraConstant {

    private CameraConstant() {}

    /**
     * Status codes are strings, to be compared with string data-point values.
     */
    public static final String SDCARD_STATUS_NORMAL = "1";
    public static final String SDCARD_STATUS_ABNORMAL = "2";
    public static final String SDCARD_STATUS_NOTENOUGH = "3";
    public static final String SDCARD_STATUS_FORMATTING = "4";

    /**
     * Each error code pairs with the message constant below it.
     */
    public static final String ERROR_CODE_DATA_BROKEN = "11011";
    public static final String ERROR_MSG_DATA_BROKEN = "parse data error.";


    public static final String ERROR_CODE_TIMEOUT = "11012";
    public static final String ERROR_MSG_TIMEOUT = "request timeout.";




    /**
     * get the enum value range
     * @param cameraDeviceBean the camera device
     * @param dpCode the dp code
     * @return the range list
     */
    public static List<String> getEnumModeRang(CameraDeviceBean cameraDeviceBean, String dpCode) {
        // Any missing link (the device, its device bean, the schema map or the schema for dpCode)
        // yields null rather than an empty list.
        if (null == cameraDeviceBean || null == cameraDeviceBean.getDeviceBean()) {
            return null;
        }
        if (null == cameraDeviceBean.getSchemaMap()) {
            return null;
        }
        Map<String, SchemaBean> schemaBeanMap = cameraDeviceBean.getSchemaMap();
        SchemaBean schemaBean = schemaBeanMap.get(dpCode);
        if (null == schemaBean) {
            return null;
        }
        String property = schemaBean.getProperty();
        JSONObject jsonObject = JSONObject.parseObject(property);
        List<String> rangList = null;
        try {
            // Reads the property JSON's "range" array as strings, so {"range":["0","1"]} gives
            // ["0","1"]; any exception here is swallowed and leaves the result null.
            rangList =  JSONObject.parseArray(jsonObject.getString("range"), String.class);
        } catch (Exception e) {
        }
        return rangList;
    }

}

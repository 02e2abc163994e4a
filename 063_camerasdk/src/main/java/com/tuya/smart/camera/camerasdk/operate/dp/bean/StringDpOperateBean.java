/*
 * Builds JSON dps payloads for a string data point, keyed by dpId.
 */
package com.tuya.smart.camera.camerasdk.operate.dp.bean;

import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.camera.camerasdk.util.Lg;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * String类型的ID操作方式
 */

public class StringDpOperateBean extends DpOperateBean {
    public StringDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // Puts the value unchanged with no type check, so a non-string is written in its own
            // JSON type.
            jsonObject.put(dpId, value);
        } catch (JSONException e) {
            Lg.e("BoolDpOperateBean", e.toString());
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Unlike the boolean and enum kinds, this form does not move to a new value; it
            // resends curDpValue as it is.
            jsonObject.put(dpId, curDpValue);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }
}

/*
 * Builds JSON dps payloads for a boolean data point, keyed by dpId.
 */
package com.tuya.smart.camera.camerasdk.operate.dp.bean;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bool类型的ID操作方式
 */

public class BoolDpOperateBean extends DpOperateBean {
    public BoolDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The value must be a Boolean; any other type throws ClassCastException, which the
            // JSONException catch does not cover.
            jsonObject.put(dpId, ((Boolean) value).booleanValue());
        } catch (JSONException e) {
            L.e("BoolDpOperateBean", e.toString());
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Toggles by writing the negation of the current value, so true yields
            // {"<dpId>":false}. A null current value throws on unboxing.
            jsonObject.put(dpId, !((Boolean) curDpValue));
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }
}

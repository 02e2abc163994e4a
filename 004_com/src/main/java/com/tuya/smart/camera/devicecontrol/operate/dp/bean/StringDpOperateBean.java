/*
 * Builds dps JSON for a string data point from a given value or from the current one.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;

import org.json.JSONException;
import org.json.JSONObject;

public class StringDpOperateBean extends DpOperateBean {

    public StringDpOperateBean(String devId, String dpId, String dpName, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpName, curDpValue, schemaBean);
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The value is stored as given, with no check that it is a String.
            jsonObject.put(dpId, value);
        } catch (JSONException e) {
            L.d(BoolDpOperateBean.class.getSimpleName(), e.toString());
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public String getDps() {
        // Writes the current value back unchanged, unlike the boolean, enum and numeric beans,
        // which step it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(dpId, curDpValue);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }
}

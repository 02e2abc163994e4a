/*
 * Builds dps JSON strings for a boolean data point, either from a given value or by flipping the
 * current one.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.device.bean.SchemaBean;

import org.json.JSONException;
import org.json.JSONObject;

public class BoolDpOperateBean extends DpOperateBean{

    public BoolDpOperateBean(String devId, String dpId, String dpName, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpName, curDpValue, schemaBean);
    }

    @Override
    public String getDps(Object value) {
        JSONObject jsonObject = new JSONObject();
        try {
            // The cast throws ClassCastException for a non-Boolean value and NullPointerException
            // for null; neither is caught here, only JSONException is.
            jsonObject.put(dpId, (boolean) value);
        } catch (JSONException e) {
            L.d(BoolDpOperateBean.class.getSimpleName(), e.toString());
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public String getDps() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Toggles the stored value: if curDpValue is true the result is {"<dpId>":false}. A
            // null or non-Boolean curDpValue throws.
            jsonObject.put(dpId, !(boolean) curDpValue);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

}

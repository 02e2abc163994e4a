/*
 * Treats a raw data point as a read-only value: it gives the current value as a string and builds
 * no dps.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

public class RawDpOperateBean extends DpOperateBean{

    public RawDpOperateBean(String devId, String dpId, String dpName, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpName, curDpValue, schemaBean);
    }

    @Override
    public Object getCurDpValue() {
        // A null value reads as an empty string; anything else is turned to text with
        // String.valueOf.
        if (curDpValue == null) {
            return "";
        }
        return String.valueOf(curDpValue);
    }

    /**
     * Both dps builders return null, so a caller must not send their result.
     */
    @Override
    public String getDps() {
        return null;
    }



    @Override
    public String getDps(Object value) {
        return null;
    }
}

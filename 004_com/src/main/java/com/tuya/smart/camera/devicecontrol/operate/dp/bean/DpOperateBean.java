package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.util.HashMap;
import java.util.Map;

/**
 * One data point of a camera as its operator sees it: the device, the dp id and code (dpName),
 * the last known value and the schema entry. Subclasses build the dps JSON for their schema type.
 */
public abstract class DpOperateBean {
    protected String devId;
    protected String dpId;
    protected String dpName;
    protected Object curDpValue;
    protected String unit;
    protected SchemaBean schemaBean;

    public DpOperateBean() {
    }

    public DpOperateBean(String devId, String dpId, String dpName, Object curDpValue, SchemaBean schemaBean) {
        this.devId = devId;
        this.dpId = dpId;
        this.dpName = dpName;
        this.curDpValue = curDpValue;
        this.schemaBean = schemaBean;
    }

    /** The dps JSON that sets this dp to value, e.g. {"101":true}. */
    public abstract String getDps(Object value);

    /** The dps JSON of the next value after the current one. */
    public abstract String getDps();

    /** The value keyed by the dp's code, e.g. {"basic_indicator":true}. */
    public Map<String, Object> getDpsMap(Object value) {
        Map<String, Object> map = new HashMap<>();
        map.put(dpName, value);
        return map;
    }

    public String getDpId() {
        return dpId;
    }

    public Object getCurDpValue() {
        return curDpValue;
    }

    public void setCurDpValue(Object curDpValue) {
        this.curDpValue = curDpValue;
    }

    public int getMin() {
        return 0;
    }

    public int getMax() {
        return 0;
    }

    public int getStep() {
        return 0;
    }

    public String getUnit() {
        return unit;
    }
}

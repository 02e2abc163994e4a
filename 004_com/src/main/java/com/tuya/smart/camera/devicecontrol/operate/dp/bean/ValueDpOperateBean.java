/*
 * Describes a numeric data point whose max, min, step and unit are parsed from the schema's JSON
 * property with fastjson. It builds dps JSON with org.json, either for a given int or by moving
 * the current value one unit up or down. Which way getDps moves depends on isAddFlag, so set it
 * with setAddFlag or setReduce before calling getDps.
 */
package com.tuya.smart.camera.devicecontrol.operate.dp.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

import org.json.JSONException;

public class ValueDpOperateBean extends DpOperateBean {

    private int max;

    private int min;

    private int step;

    /**
     * True means getDps adds one; setReduce or setAddFlag(false) makes it subtract instead.
     */
    private boolean isAddFlag = true;

    /**
     * Leaves max, min and step at zero until their setters are called.
     */
    public ValueDpOperateBean() {
        super();
    }

    public ValueDpOperateBean(String devId, String dpId, String dpName, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, dpName, curDpValue, schemaBean);
        // The property string is parsed as ValueSchemaBean; unit is stored in the inherited field,
        // not in this class.
        ValueSchemaBean valueSchemeaBean = JSONObject.parseObject(schemaBean.getProperty(), ValueSchemaBean.class);
        this.max = valueSchemeaBean.getMax();
        this.min = valueSchemeaBean.getMin();
        this.step = valueSchemeaBean.getStep();
        this.unit = valueSchemeaBean.getUnit();
    }

    @Override
    public String getDps(Object value) {
        // The cast requires an Integer; a null or other type throws before any JSON is built.
        int desValue = (int) value;
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(dpId, desValue);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }


    @Override
    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

    @Override
    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    @Override
    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public boolean isAddFlag() {
        return isAddFlag;
    }

    public void setAddFlag(boolean addFlag) {
        isAddFlag = addFlag;
    }

    public void setReduce() {
        isAddFlag = false;
    }

    @Override
    public String getDps() {
        // Moves by exactly one, not by step, and the result is not compared with min or max:
        // current 5 gives {"<dpId>":6} when adding and 4 when reducing.
        int desValue = (int) curDpValue;
        if (isAddFlag) {
            desValue++;
        } else {
            desValue--;
        }
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(dpId, desValue);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    @Override
    public String toString() {
        return "ValueDpOperateBean{" +
                "max=" + max +
                ", min=" + min +
                ", step=" + step +
                ", isAddFlag=" + isAddFlag +
                '}';
    }
}

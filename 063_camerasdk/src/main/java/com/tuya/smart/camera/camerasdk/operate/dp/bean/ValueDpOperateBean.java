/*
 * Builds JSON dps payloads for a numeric data point whose max, min and step come from the schema
 * property, parsed with fastjson into ValueSchemaBean. getDps(Object) writes a given int directly,
 * while getDps() moves the current value one step up or down. setReduce or setAddFlag choose the
 * direction beforehand, and the flag starts out pointing up.
 */
package com.tuya.smart.camera.camerasdk.operate.dp.bean;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

import org.json.JSONException;

/**
 * Value 类型
 */

public class ValueDpOperateBean extends DpOperateBean {
    private int max;
    private int min;
    private int step;
    /**
     * Stays as set until changed, so after setReduce every later getDps() call steps down until
     * setAddFlag(true) is called.
     */
    private boolean isAddFlag = true;

    public ValueDpOperateBean() {
        super();
    }

    public ValueDpOperateBean(String devId, String dpId, Object curDpValue, SchemaBean schemaBean) {
        super(devId, dpId, curDpValue, schemaBean);
        ValueSchemaBean valueSchemeaBean = JSONObject.parseObject(schemaBean.getProperty(), ValueSchemaBean.class);
        this.max = valueSchemeaBean.getMax();
        this.min = valueSchemeaBean.getMin();
        this.step = valueSchemeaBean.getStep();
    }

    @Override
    public String getDps(Object value) {
        // Only an Integer survives this cast, and the value is not held to min or max here.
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
        this.isAddFlag = false;
    }

    /**
     * 根据状态获取加减的值
     *
     * @return
     */
    @Override
    public String getDps() {
        // Moves by the schema step (1 when step is not set) in the direction set by isAddFlag,
        // kept within min and max when a range is set.
        // curDpValue must be an Integer, or the cast throws.
        int desValue = (int) curDpValue;
        // With min 0, max 10, step 3 and current 9, adding gives 12, which is clamped to 10.
        // Subtracting from 1 gives -2, which is raised to 0.
        int delta = step > 0 ? step : 1;
        if (isAddFlag) {
            desValue = desValue + delta;
        } else {
            desValue = desValue - delta;
        }
        // When max is not above min, for example both 0 after the no-argument constructor, the
        // result is left unclamped.
        if (max > min) {
            desValue = Math.max(min, Math.min(max, desValue));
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

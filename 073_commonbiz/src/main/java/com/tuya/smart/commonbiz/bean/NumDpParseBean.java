/*
 * Turns a numeric data point into display text and outgoing commands. The constructor reads max,
 * min, step and scale from the schema's property JSON. It takes the unit from the display-message
 * map, preferring a quick-op key, then a general key, then the schema's own unit. updateStatus
 * formats the current raw value either as a percentage or as a scaled decimal with that unit, and
 * copies the result into the display status. getDps(Object) sends a given integer, while getDps()
 * sends the current value moved by one in the direction set by isAddFlag.
 */
package com.tuya.smart.commonbiz.bean;

import android.os.Build;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.commonbiz.utils.PercentUtil;

import java.util.HashMap;

import org.json.JSONException;

public class NumDpParseBean extends DpParseBean implements INumDpParseBean {

    private static final String DP_UNIT_KEY_SUFFIX = "_unit";
    private static final int NUM_100 = 100;

    private int max;
    private int min;
    private int step;
    private int scale;

    /**
     * Direction for getDps(): true adds one and false subtracts one. setReduce switches it to
     * subtract, and setAddFlag can set either.
     */
    private boolean isAddFlag = true;

    private String unit;

    public NumDpParseBean() {

    }

    public NumDpParseBean(String dpId, Object curDpValue, SchemaBean schemaBean, String showType, HashMap<String, String> displayMsg) {
        super(dpId, curDpValue, schemaBean, showType);
        ValueSchemaBean valueSchemaBean = JSONObject.parseObject(schemaBean.getProperty(), ValueSchemaBean.class);
        max = valueSchemaBean.getMax();
        min = valueSchemaBean.getMin();
        step = valueSchemaBean.getStep();
        scale = valueSchemaBean.getScale();
        // Resolved once here; a later change to the display map only takes effect through a new
        // instance or setUnit.
        unit = getValueTypeDpUnitDisplayValue(schemaBean.getCode(), displayMsg, valueSchemaBean);
        updateStatus();
    }


    private String getValueTypeDpUnitDisplayValue(String code, HashMap<String, String> displayMessage, ValueSchemaBean valueSchemaBean) {
        String quickOpDpUnitDisplayKey = getQuickOpDpUnitDisplayKey(code);
        String dpUnitDisplayKey = getDpUnitDisplayKey(code);
        String unitDisplayValueFallback = valueSchemaBean.getUnit();
        if (displayMessage != null) { //传入显示配置信息不为null
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // Both defaults are evaluated before the outer lookup, so the order is quick-op
                // key, then dp key, then schema unit; e.g. code "temp" tries
                // "quickop_dp_temp_unit" and then "dp_temp_unit".
                return displayMessage.getOrDefault(quickOpDpUnitDisplayKey, displayMessage.getOrDefault(dpUnitDisplayKey, unitDisplayValueFallback));
            } else {
                // getOrDefault needs API 24, so older releases chain plain get calls and treat a
                // null result as missing.
                String quickOpDpUnitDisplay = displayMessage.get(quickOpDpUnitDisplayKey);
                String dpUnitDisplay = displayMessage.get(dpUnitDisplayKey);
                return quickOpDpUnitDisplay == null ? dpUnitDisplay == null ? unitDisplayValueFallback : dpUnitDisplay : quickOpDpUnitDisplay;
            }
        } else {
            return unitDisplayValueFallback;
        }
    }

    private String getQuickOpDpUnitDisplayKey(String code) {
        StringBuilder sb = new StringBuilder();
        return sb.append("quickop_dp").append("_").append(code).append(DP_UNIT_KEY_SUFFIX).toString().toLowerCase();
    }

    private String getDpUnitDisplayKey(String code) {
        StringBuilder sb = new StringBuilder();
        return sb.append("dp").append("_").append(code).append(DP_UNIT_KEY_SUFFIX).toString().toLowerCase();
    }

    @Override
    public void updateStatus() {
        // The schema unit may be absent, and a null would otherwise be concatenated as the text
        // "null".
        if (null == unit) {
            unit = "";
        }
        if ("percent".equals(showType)) {
            // curDpValue must be an Integer for this cast.
            int curDp = (int) curDpValue;
            int showPercent = PercentUtil.valueToPercent(curDp, min, max);
            setStatus(showPercent + "%");
        } else if ("percent1".equals(showType)) {
            int curDp = (int) curDpValue;
            int showPercent = PercentUtil.valueToPercentFromOne(curDp, min, max);
            setStatus(showPercent + "%");
        } else {
            if (scale > 0) {
                // Scale is the number of decimal places: with scale 1, a raw 255 becomes 25.5 and
                // is then followed by the unit, e.g. "25.5°C".
                double powScale = Math.pow(10, scale);
                String format = String.format("%." + scale + "f", ((int) curDpValue) / powScale) + unit;
                setStatus(format);
            } else {
                // A zero or negative scale shows the raw value unchanged, followed by the unit.
                setStatus(curDpValue + unit);
            }
        }
        // For numeric points the display status always equals the status text.
        setDisplayStatus(getStatus());

    }

    public int getMax() {
        return max;
    }

    public void setMax(int max) {
        this.max = max;
    }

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
        isAddFlag = false;
    }

    public int getScale() {
        return scale;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setScale(int scale) {
        this.scale = scale;
    }

    public String getDps(Object value) {
        // The value must be an Integer; it is sent as given, without applying scale.
        int desValue = (int) value;
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        try {
            jsonObject.put(dpId, desValue);
        } catch (JSONException e) {
            return "";
        }
        return jsonObject.toString();
    }

    public String getDps() {
        // Moves exactly one raw unit. Step, min and max do not enter the calculation, so the
        // caller decides whether the result is in range.
        int desValue = (int) curDpValue;
        if (isAddFlag) {
            desValue += 1;
        } else {
            desValue -= 1;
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
                ", scale=" + scale +
                ", isAddFlag=" + isAddFlag +
                '}';
    }
}

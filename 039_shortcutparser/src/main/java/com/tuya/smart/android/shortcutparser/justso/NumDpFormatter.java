/*
 * Parses a numeric DP's schema property into range, step, scale and unit, and turns a raw value
 * into display text according to the show type.
 */
package com.tuya.smart.android.shortcutparser.justso;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.android.shortcutparser.api.INumDpControl;

public class NumDpFormatter {
    public int maxValue;
    public int minValue;
    public int stepValue;
    public int scale;
    public String unit;

    public INumDpControl.SHOW_TYPE showType;


    public NumDpFormatter(String property, INumDpControl.SHOW_TYPE showType) {
        ValueSchemaBean valueSchemaBean = JSONObject.parseObject(property, ValueSchemaBean.class);
        maxValue = valueSchemaBean.getMax();
        minValue = valueSchemaBean.getMin();
        stepValue = valueSchemaBean.getStep();
        scale = valueSchemaBean.getScale();
        unit = valueSchemaBean.getUnit();

        this.showType = showType;
    }

    public String formatValue(Object dpValue) {
        String showValue;
        int value;
        // A null unit is replaced by an empty string, so getUnit returns empty once a value has
        // been formatted.
        if (unit == null){
            unit = "";
        }
        // Percent modes ignore scale and unit, and the raw value must be an Integer.
        if (showType != null && showType.equals(INumDpControl.SHOW_TYPE.SHOW_TYPE_PERCENT)) {
            value = (Integer) dpValue;
            value = PercentUtil.toPercent(value, minValue, maxValue);
            showValue = value + "%";
        } else if (showType != null && showType.equals(INumDpControl.SHOW_TYPE.SHOW_TYPE_PERCENT1)) {
            value = (Integer) dpValue;
            value = PercentUtil.toPercentFrom1(value, minValue, maxValue);
            showValue = value + "%";
        } else if (scale > 0) {
            double valueDouble;
            value = (Integer) dpValue;
            valueDouble = Math.pow(10, scale);
            double i = value / valueDouble;
            showValue = String.format("%." + scale + "f", i) + unit;
        } else {
            // With no mode and a scale of 0 or below, the raw value is printed as is; for example,
            // 30 with unit s gives 30s.
            showValue = dpValue + unit;
        }
        return showValue;
    }

    public int getMax2() {
        return maxValue;
    }

    public int getMin() {
        return minValue;
    }

    public int getStep() {
        return stepValue;
    }

    public int getScale() {
        return scale;
    }

    public String getUnit() {
        return unit;
    }
}

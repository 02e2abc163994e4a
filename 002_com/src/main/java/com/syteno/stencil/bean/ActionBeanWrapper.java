/*
 * Holds one selectable function of a scene condition or action and the value chosen for it, as a
 * Serializable bean with public fields and getters and setters. For functions with listed values,
 * rangeKeys and rangeValues are parallel lists: the key at index i is shown with the label at
 * index i. For a type "value" function, actDetail holds JSON that getValueSceheamData parses on
 * demand into a ValueSchemaBean. getValueUnit and getChooseRangeValue read these to build the text
 * shown for the chosen value.
 */
package com.syteno.stencil.bean;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.ValueSchemaBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A function a scene condition or action can set, with the value chosen for it: its values
 * (rangeKeys, shown as rangeValues) or, for a number, its range (actDetail, the property's JSON).
 */
public class ActionBeanWrapper implements Serializable {
    public long id;
    public long dpId;
    public String name;
    public String type;
    public String valueType;
    public String actDetail;
    /**
     * Parallel to rangeValues; keys may be any object and are matched by their string form.
     */
    public List<Object> rangeKeys = new ArrayList<>();
    public List<String> rangeValues = new ArrayList<>();
    /**
     * The selected key, or the number itself for a "value" function; null means nothing is chosen.
     */
    public Object chooseKey;
    public Object defaultValue;
    public boolean editable;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getDpId() {
        return dpId;
    }

    public void setDpId(long dpId) {
        this.dpId = dpId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public String getActDetail() {
        return actDetail;
    }

    public void setActDetail(String actDetail) {
        this.actDetail = actDetail;
    }

    public List<Object> getRangeKeys() {
        return rangeKeys;
    }

    public void setRangeKeys(List<Object> rangeKeys) {
        this.rangeKeys = rangeKeys;
    }

    public List<String> getRangeValues() {
        return rangeValues;
    }

    public void setRangeValues(List<String> rangeValues) {
        this.rangeValues = rangeValues;
    }

    public Object getChooseKey() {
        return chooseKey;
    }

    public void setChooseKey(Object chooseKey) {
        this.chooseKey = chooseKey;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    public boolean getEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    /** The range of a number function (its property JSON); null when it has none. */
    public ValueSchemaBean getValueSceheamData() {
        // Parses again on every call with fastjson, so a change to actDetail shows at once, and
        // getValueUnit parses it each time it runs.
        return actDetail == null ? null : JSON.parseObject(actDetail, ValueSchemaBean.class);
    }

    public String getValueUnit() {
        ValueSchemaBean schema = getValueSceheamData();
        // Empty unless the type is "value" and the schema has a unit, so the result can be
        // appended without null checks.
        return !"value".equals(getType()) || schema == null || schema.getUnit() == null ? "" : schema.getUnit();
    }

    /** The label of the chosen value: the number itself, or the label of the chosen key. */
    public String getChooseRangeValue() {
        if (chooseKey == null) {
            return "";
        }
        if ("value".equals(getType())) {
            return String.valueOf(chooseKey);
        }
        for (int i = 0; i < rangeKeys.size() && i < rangeValues.size(); i++) {
            // Compares string forms, so an Integer 1 and a String "1" match. For example,
            // chooseKey true with rangeKeys [true, false] and rangeValues [On, Off] gives On.
            if (String.valueOf(chooseKey).equals(String.valueOf(rangeKeys.get(i)))) {
                return rangeValues.get(i);
            }
        }
        return "";
    }
}

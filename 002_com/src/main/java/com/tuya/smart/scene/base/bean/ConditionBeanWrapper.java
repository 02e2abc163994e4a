/*
 * Condition wrapper built from a server condition response. The constructor copies ids and names,
 * picks the data point id by entity type, and fills the inherited rangeKeys/rangeValues lists from
 * a nested JSON list. It then reads a type from the schema's property JSON and parses the
 * operators JSON into a string list. All other fields are plain state set through setters, and the
 * no-argument constructor leaves everything at defaults.
 */
package com.tuya.smart.scene.base.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.SchemaBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import com.syteno.stencil.bean.ActionBeanWrapper;
import com.syteno.stencil.bean.ConditionActionRespBean;

import java.io.Serializable;
import java.util.List;

public class ConditionBeanWrapper extends ActionBeanWrapper implements Serializable {
    /**
     * Read by the response constructor to find the type string, so it must be set before that
     * check runs.
     */
    public SchemaBean schema;

    public List<String> operators;
    public String choosedOperator;
    public int entityType;//1 是设备


    public String entitySubId;
    public String entityId;

    public String entityName;
    public ConditionExtraInfoBean extraInfo;
    public String iconUrl;
    public Integer condType;
    public List<String> mcGroupNames;
    public String showValue;

    public int minutes;
    public ConditionBeanWrapper() {

    }

    /**
     * Steps run in the order shown; setSchema has to come before the type check, because that
     * check reads the schema field it fills.
     */
    public ConditionBeanWrapper(ConditionActionRespBean conditionBean) {
        setName(conditionBean.getEntityName());
        setId(conditionBean.getId());
        setEntityType(conditionBean.getEntityType());
        setEntitySubId(conditionBean.getEntitySubId());
        setEntityId(conditionBean.getEntityId());
        setEntityName(conditionBean.getEntityName());

        // 1: device
        if (conditionBean.getEntityType() == 1) {
            // For a device, the data point id is the property's id string parsed with
            // Long.parseLong, which throws NumberFormatException on a non-numeric id; other entity
            // types reuse the condition id.
            setDpId(Long.parseLong(conditionBean.getProperty().getId()));
        } else {
            setDpId(conditionBean.getId());
        }

        actDetail = conditionBean.getValueRangeDisplay();
        List<List> rangeList = conditionBean.getValueRangeJson();
        // Each inner list is read as [key, display value]; e.g. [[true,"On"],[false,"Off"]]
        // appends true and false to rangeKeys and "On" and "Off" to rangeValues, keeping the two
        // lists index-aligned. An inner list with fewer than two items throws
        // IndexOutOfBoundsException.
        if (rangeList != null) {
            for (List range : rangeList) {
                rangeKeys.add(range.get(0));
                rangeValues.add(range.get(1).toString());
            }
        }

        setSchema(conditionBean.getProperty());

        // setType runs only when a schema exists and its property string is non-empty; e.g. a
        // property of {"type":"value",...} gives type "value", otherwise setType is not called.
        if (schema != null && !(TextUtils.isEmpty(schema.getProperty()))) {
            setType(JSONObject.parseObject(schema.getProperty()).getString("type"));
        }

        // Parses a JSON array of operator strings, e.g. ["<","==",">"], into operators;
        // choosedOperator is not set here.
        operators = JSONObject.parseArray(conditionBean.getOperators(), String.class);
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public SchemaBean getSchema() {
        return schema;
    }

    public void setSchema(SchemaBean schema) {
        this.schema = schema;
    }

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public String getChoosedOperator() {
        return choosedOperator;
    }

    public void setChoosedOperator(String choosedOperator) {
        this.choosedOperator = choosedOperator;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntitySubId() {
        return entitySubId;
    }


    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public ConditionExtraInfoBean getExtraInfo() {
        return extraInfo;
    }

    public void setExtraInfo(ConditionExtraInfoBean extraInfo) {
        this.extraInfo = extraInfo;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public Integer getCondType() {
        return condType;
    }

    public void setCondType(Integer condType) {
        this.condType = condType;
    }

    public List<String> getMcGroupNames() {
        return mcGroupNames;
    }

    public void setMcGroupNames(List<String> mcGroupNames) {
        this.mcGroupNames = mcGroupNames;
    }

    public int getMinutes() {
        return minutes;
    }

    public void setMinutes(int minutes) {
        this.minutes = minutes;
    }

    public String getShowValue() {
        return showValue;
    }

    public void setShowValue(String showValue) {
        this.showValue = showValue;
    }
}

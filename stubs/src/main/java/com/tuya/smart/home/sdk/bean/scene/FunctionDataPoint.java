// Stand-in for the cloud SDK's data point a scene action may set on a device: its type, values and value range.
package com.tuya.smart.home.sdk.bean.scene;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class FunctionDataPoint implements Serializable {
    private int dpId;
    private String dpCode;
    private String dpName;
    private String type;
    private String valueType;
    private HashMap<String, String> tasks;
    private ValueSchemaBean valueSceheamData;
    private boolean editable;
    private Object defaultValue;
    private StepDpPropertyBean stepHighDpProperty;
    private StepDpPropertyBean stepLowDpProperty;

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public String getDpCode() {
        return dpCode;
    }

    public void setDpCode(String dpCode) {
        this.dpCode = dpCode;
    }

    public String getDpName() {
        return dpName;
    }

    public void setDpName(String dpName) {
        this.dpName = dpName;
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

    public HashMap<String, String> getTasks() {
        return tasks;
    }

    public void setTasks(HashMap<String, String> tasks) {
        this.tasks = tasks;
    }

    public ValueSchemaBean getValueSceheamData() {
        return valueSceheamData;
    }

    public void setValueSceheamData(ValueSchemaBean valueSceheamData) {
        this.valueSceheamData = valueSceheamData;
    }

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public Object getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(Object defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The steps the value can be raised by (a "dpStep" action up). */
    public StepDpPropertyBean getStepHighDpProperty() {
        return stepHighDpProperty;
    }

    public void setStepHighDpProperty(StepDpPropertyBean stepHighDpProperty) {
        this.stepHighDpProperty = stepHighDpProperty;
    }

    /** The steps the value can be lowered by. */
    public StepDpPropertyBean getStepLowDpProperty() {
        return stepLowDpProperty;
    }

    public void setStepLowDpProperty(StepDpPropertyBean stepLowDpProperty) {
        this.stepLowDpProperty = stepLowDpProperty;
    }

    /** The steps (percentages) a data point can be raised or lowered by (a "dpStep" action). */
    public static class StepDpPropertyBean implements Serializable {
        private List<Integer> value;

        public List<Integer> getValue() {
            return value;
        }

        public void setValue(List<Integer> value) {
            this.value = value;
        }
    }
}

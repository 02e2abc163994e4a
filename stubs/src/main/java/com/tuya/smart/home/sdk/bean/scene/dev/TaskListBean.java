// Stand-in for the cloud SDK's data point of a device that a condition may test: its kind, operators and values.
package com.tuya.smart.home.sdk.bean.scene.dev;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class TaskListBean implements Serializable {
    private long dpId;
    private String name;
    private String type;
    private List<String> operators;
    private Map<Object, String> tasks;
    private ValueSchemaBean valueSchemaBean;
    private String entityName;
    private int entityType;
    private String condCalExtraInfo;
    private String mode;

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

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public Map<Object, String> getTasks() {
        return tasks;
    }

    public void setTasks(Map<Object, String> tasks) {
        this.tasks = tasks;
    }

    public ValueSchemaBean getValueSchemaBean() {
        return valueSchemaBean;
    }

    public void setValueSchemaBean(ValueSchemaBean valueSchemaBean) {
        this.valueSchemaBean = valueSchemaBean;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getCondCalExtraInfo() {
        return condCalExtraInfo;
    }

    public void setCondCalExtraInfo(String condCalExtraInfo) {
        this.condCalExtraInfo = condCalExtraInfo;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}

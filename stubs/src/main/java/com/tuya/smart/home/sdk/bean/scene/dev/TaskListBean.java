// Stand-in for the cloud SDK's data point of a device that a condition may test: its kind, operators and values.
package com.tuya.smart.home.sdk.bean.scene.dev;

import com.tuya.smart.android.device.bean.ValueSchemaBean;
import com.tuya.smart.home.sdk.bean.scene.ConditionExtraInfoBean;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

public class TaskListBean implements Serializable {
    private long id;
    private long dpId;
    private List<String> mcGroupNames;
    private String name;
    private String type;
    private List<String> operators;
    private HashMap<Object, String> tasks;
    private ValueSchemaBean valueSchemaBean;
    private String entityName;
    private int entityType;
    private ConditionExtraInfoBean condCalExtraInfo;
    private String mode;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /** The names of a multi-control group's members, when the point is one. */
    public List<String> getMcGroupNames() {
        return mcGroupNames;
    }

    public void setMcGroupNames(List<String> mcGroupNames) {
        this.mcGroupNames = mcGroupNames;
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

    public List<String> getOperators() {
        return operators;
    }

    public void setOperators(List<String> operators) {
        this.operators = operators;
    }

    public HashMap<Object, String> getTasks() {
        return tasks;
    }

    public void setTasks(HashMap<Object, String> tasks) {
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

    public ConditionExtraInfoBean getCondCalExtraInfo() {
        return condCalExtraInfo;
    }

    public void setCondCalExtraInfo(ConditionExtraInfoBean condCalExtraInfo) {
        this.condCalExtraInfo = condCalExtraInfo;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}

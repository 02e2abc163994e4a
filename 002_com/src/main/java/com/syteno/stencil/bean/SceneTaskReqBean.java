/*
 * Holds one action request as plain mutable fields that the setters store without checks; all
 * start null.
 */
package com.syteno.stencil.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * A scene action as it is sent to the cloud: what it acts on and how.
 */
public class SceneTaskReqBean implements Serializable {
    private String id;
    private String entityId;
    private String actionExecutor;
    /**
     * Object values let one map hold properties of different types; the setter keeps the caller's
     * map rather than a copy, so later edits to it change this request too.
     */
    private Map<String, Object> executorProperty;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getActionExecutor() {
        return actionExecutor;
    }

    public void setActionExecutor(String actionExecutor) {
        this.actionExecutor = actionExecutor;
    }

    public Map<String, Object> getExecutorProperty() {
        return executorProperty;
    }

    public void setExecutorProperty(Map<String, Object> executorProperty) {
        this.executorProperty = executorProperty;
    }
}

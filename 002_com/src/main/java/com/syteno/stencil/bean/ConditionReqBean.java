/*
 * Holds one condition request as plain mutable fields with no checks; id and the entity strings
 * stay null until set, and entityType stays 0.
 */
package com.syteno.stencil.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A scene condition as it is sent to the cloud: what it tests and its expressions ([dp, operator, value]).
 */
public class ConditionReqBean implements Serializable {
    private String id;
    private String entityId;
    private int entityType;
    private String entitySubIds;
    /**
     * One inner list per expression; Object elements let the dp, the operator string and a value
     * of any type share one list.
     */
    private List<List<Object>> expr;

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

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntitySubIds() {
        return entitySubIds;
    }

    public void setEntitySubIds(String entitySubIds) {
        this.entitySubIds = entitySubIds;
    }

    public List<List<Object>> getExpr() {
        return expr;
    }

    /**
     * Stores the caller's list, not a copy.
     */
    public void setExpr(List<List<Object>> expr) {
        this.expr = expr;
    }
}

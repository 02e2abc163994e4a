/*
 * Holds one condition kind as plain mutable fields that the setters store without any check, so a
 * field never set stays null, or 0 for id and entityType.
 */
package com.syteno.stencil.bean;

import com.tuya.smart.android.device.bean.SchemaBean;

import java.io.Serializable;
import java.util.List;

/**
 * A condition kind as the condition screens read it: what it tests (entity), its schema, its
 * operators (a JSON array) and its values ([key, label] pairs).
 */
public class ConditionActionRespBean implements Serializable {
    private long id;
    private int entityType;
    private String entityId;
    private String entitySubId;
    private String entityName;
    /**
     * The schema bean from the device SDK, held by reference like the other fields.
     */
    private SchemaBean property;
    /**
     * Kept as raw text; nothing here parses the operator array, so each reader parses it itself.
     */
    private String operators;
    private String valueRangeDisplay;
    /**
     * The inner lists are raw types, so nothing checks what they hold; a reader casts each pair's
     * key and label itself.
     */
    private List<List> valueRangeJson;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getEntityType() {
        return entityType;
    }

    public void setEntityType(int entityType) {
        this.entityType = entityType;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntitySubId() {
        return entitySubId;
    }

    public void setEntitySubId(String entitySubId) {
        this.entitySubId = entitySubId;
    }

    public String getEntityName() {
        return entityName;
    }

    public void setEntityName(String entityName) {
        this.entityName = entityName;
    }

    public SchemaBean getProperty() {
        return property;
    }

    public void setProperty(SchemaBean property) {
        this.property = property;
    }

    public String getOperators() {
        return operators;
    }

    public void setOperators(String operators) {
        this.operators = operators;
    }

    public String getValueRangeDisplay() {
        return valueRangeDisplay;
    }

    public void setValueRangeDisplay(String valueRangeDisplay) {
        this.valueRangeDisplay = valueRangeDisplay;
    }

    public List<List> getValueRangeJson() {
        return valueRangeJson;
    }

    /**
     * Keeps the caller's list itself rather than a copy, so later changes to that list show
     * through getValueRangeJson.
     */
    public void setValueRangeJson(List<List> valueRangeJson) {
        this.valueRangeJson = valueRangeJson;
    }
}

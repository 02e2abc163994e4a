package com.tuya.smart.control.bean;

/**
 * An automation that uses the switch; while one does, the multi-control group can't be switched.
 */
public class PanelMutilExprParentRules {

    private long id;

    private String name;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}

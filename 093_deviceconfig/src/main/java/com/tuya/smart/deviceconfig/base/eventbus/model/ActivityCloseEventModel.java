package com.tuya.smart.deviceconfig.base.eventbus.model;

import java.util.List;

/**
 * Asks pairing screens to close: those named in the action list, or all (type "close_all").
 */
public class ActivityCloseEventModel {
    private List<String> actionList;
    private String type;

    public List<String> getActionList() {
        return actionList;
    }

    public void setActionList(List<String> actionList) {
        this.actionList = actionList;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public ActivityCloseEventModel(List<String> actionList) {
        this.actionList = actionList;
    }

    public ActivityCloseEventModel(String type) {
        this.type = type;
    }
}

package com.tuya.smart.deviceconfig.base.eventbus.model;

/**
 * An action a web help page asked for.
 */
public class JsBridgeEventModel {
    private String action;

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public JsBridgeEventModel(String action) {
        this.action = action;
    }
}

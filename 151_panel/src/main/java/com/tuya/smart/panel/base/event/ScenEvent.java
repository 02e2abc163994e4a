package com.tuya.smart.panel.base.event;

/**
 * Posted when a scene started from a panel has been created (status) or not.
 */
public class ScenEvent {
    public boolean status;

    public ScenEvent(boolean status) {
        this.status = status;
    }
}

package com.tuya.smart.panel.base.event;

/**
 * Posted when a scene was created from a panel; status tells whether it was.
 */
public class ScenEvent {
    public final boolean status;

    public ScenEvent(boolean status) {
        this.status = status;
    }
}

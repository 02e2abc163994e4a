package com.tuya.smart.litho.mist.component.action;

/**
 * A named action templates can invoke from their events.
 */
public interface ComponentAction {
    void invoke(ComponentEvent componentEvent, String actionName, Object object);

    String name();
}

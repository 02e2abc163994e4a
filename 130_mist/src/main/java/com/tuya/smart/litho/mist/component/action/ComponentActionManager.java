/*
 * Keeps a name-to-action registry: registerAction stores each non-null action under its name(),
 * and invoke looks the name up and forwards the event and parameter to that action.
 */
package com.tuya.smart.litho.mist.component.action;

import java.util.HashMap;
import java.util.Map;

public class ComponentActionManager {
    Map<String, ComponentAction> componentActionMap = new HashMap<>();

    public void registerAction(ComponentAction componentAction) {
        if (componentAction != null)
            if (!componentActionMap.containsKey(componentAction.name())) {
                componentActionMap.put(componentAction.name(), componentAction);
            }
    }

    /**
     * An unregistered name is a silent no-op.
     */
    public void invoke(ComponentEvent componentEvent, String actionName, Object object) {
        ComponentAction action = componentActionMap.get(actionName);
        if (action != null) {
            action.invoke(componentEvent, actionName, object);
        }
    }

    public boolean isActionRegistered(String action_name) {
        return componentActionMap.containsKey(action_name);
    }
}

/*
 * Keeps the page's JS components in a map keyed by each component's getName(); HybridContext fills
 * the map during initWithContainerInstance.
 */
package com.tuya.smart.jsbridge.runtime.manager;

import com.tuya.smart.jsbridge.base.component.JSComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

public class JSComponentManager {

    private HybridContext mContext;
    private HashMap<String, JSComponent> mAllComponents = new HashMap<>();

    public JSComponentManager(HybridContext context) {
        this.mContext = context;
    }

    public void registerJSComponent(JSComponent component) {
        // A second component with the same name replaces the first.
        mAllComponents.put(component.getName(), component);
    }

    public Map<String, JSComponent> getAllComponent() {
        // Returns the live map itself, so changes made by callers affect this manager.
        return mAllComponents;
    }


}

/*
 * Looks up native components by integer id and forwards actions to them, handing each one the
 * owning HybridContext. HybridContext fills the map during initWithContainerInstance.
 */
package com.tuya.smart.jsbridge.runtime.manager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;

public class NativeComponentManager {

    private HybridContext mContext;
    private HashMap<Integer, INativeComponent> mComponents = new HashMap<>();


    public NativeComponentManager(HybridContext context) {
        this.mContext = context;
    }

    public void registryComponent(@NonNull INativeComponent component) {
        // Keyed by getId(), so registering another component with the same id replaces the earlier
        // one.
        this.mComponents.put(component.getId(), component);
    }

    @Nullable
    public INativeComponent getComponent(int componentId) {
        return mComponents.get(componentId);
    }

    @Nullable
    public Object doAction(int componentId, int action, Object data) {
        INativeComponent hbcComponent = this.getComponent(componentId);
        Object result = null;
        if (hbcComponent != null) {
            result = hbcComponent.doAction(this.mContext, action, data);
        }
        return result;
    }

}

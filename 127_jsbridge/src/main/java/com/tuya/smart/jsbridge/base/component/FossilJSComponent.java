/*
 * JSComponent base whose isFossil returns true and whose default execute handles nothing,
 * returning false for every function name.
 */
package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

public abstract class FossilJSComponent extends JSComponent {

    public FossilJSComponent(HybridContext hybridContext) {
        super(hybridContext);
    }

    public boolean execute(String funName, String jsonParam) {
        return false;
    }

    public boolean isFossil() {
        return true;
    }
}

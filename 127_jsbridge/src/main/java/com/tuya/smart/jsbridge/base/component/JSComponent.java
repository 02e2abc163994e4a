/*
 * Abstract base that stores the HybridContext passed to it; subclasses must give a name and may
 * override isWrap and isFossil, which FossilJSComponent sets true.
 */
package com.tuya.smart.jsbridge.base.component;

import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * 基础组件，表示JS能够调用的Native Component
 */
public abstract class JSComponent {

    protected HybridContext mContext;

    public JSComponent(HybridContext context) {
        mContext = context;
    }

    public abstract String getName();

    /**
     * 判断是否去包装参数，默认为包装
     *
     * @return true 为wrap
     */
    public boolean isWrap() {
        return true;
    }

    public boolean isFossil() {
        return false;
    }
}

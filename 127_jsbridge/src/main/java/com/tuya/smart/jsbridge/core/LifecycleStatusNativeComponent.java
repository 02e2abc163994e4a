/*
 * Keeps a first-show flag for each component instance: one action id reads it, another clears it,
 * and every other id returns null.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * 记录页面是否第一次显示
 */
public class LifecycleStatusNativeComponent implements INativeComponent {

    /**
     * Starts true and is never set back, so once cleared it stays false for this instance's life.
     */
    private boolean mIsFirstShow = true;

    @Override
    public Object doAction(HybridContext context, int actionID, Object args) {
        if (actionID == R.id.lifecycle_status_is_first_show_action) {
            return mIsFirstShow;
        } else if (actionID == R.id.lifecycle_status_first_show_off_action) {
            mIsFirstShow = false;
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.lifecycle_status_component;
    }
}

/*
 * Sends two action ids to the hybrid context's container: one shows the error page with a reload
 * url taken from args, the other hides it. Any other id does nothing, and the result is always
 * null.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * 错误页：显示（带重新加载的url）与隐藏
 */
public class ErrorPageNativeComponent implements INativeComponent {

    @Override
    public Object doAction(HybridContext context, int actionID, Object args) {
        if (context == null || context.getContainerInstance() == null) {
            return null;
        }
        if (actionID == R.id.error_page_show_action) {
            // args must be a String or null; any other type throws ClassCastException.
            context.getContainerInstance().showErrorPageWithReloadUrl((String) args, context);
        } else if (actionID == R.id.error_page_hide_action) {
            context.getContainerInstance().hideErrorPage();
        }
        return null;
    }

    @Override
    public int getId() {
        return R.id.error_page_component;
    }
}

/*
 * Shows or hides the in-page loading animation for pageloading_display_action, with the boolean
 * argument choosing which. TYWebViewClient sends true at page start and false when a page finishes
 * or fails.
 */
package com.tuya.smart.jsbridge.core;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.base.component.INativeComponent;
import com.tuya.smart.jsbridge.runtime.HybridContext;
import com.tuya.smart.uispecs.component.ProgressUtils;

public class PageLoadingNativeComponent implements INativeComponent {
    @Override
    public Object doAction(HybridContext context, int actionID, Object args) {
        if (actionID == R.id.pageloading_display_action) {
            showOrHideLoading(context, (boolean) args);
        }
        return null;
    }

    private void showOrHideLoading(HybridContext context, boolean isLoading) {
        // Nothing happens when the container has page loading disabled. Exceptions from
        // ProgressUtils are swallowed so a loading-view failure does not escape into the page
        // callbacks.
        if (context.getContainerInstance().isEnablePageLoading()) {
            try {
                if (isLoading) {
                    ProgressUtils.showLoadingAnimViewInPage(context.getCurrentActivity());
                } else {
                    ProgressUtils.hideLoadingAnimViewInPage();
                }
            } catch (Exception e) {

            }
        }
    }

    @Override
    public int getId() {
        return R.id.pageloading_component;
    }

}

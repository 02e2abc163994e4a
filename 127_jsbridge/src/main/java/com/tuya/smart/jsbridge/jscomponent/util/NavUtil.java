/*
 * Turns title, toolbar colour and right-button requests into actions on the navigator component,
 * posted to the UI thread through the hybrid context; each public method only picks the action id
 * and its argument.
 */
package com.tuya.smart.jsbridge.jscomponent.util;

import android.view.View;

import com.tuya.smart.jsbridge.R;
import com.tuya.smart.jsbridge.runtime.HybridContext;

/**
 * 页面导航栏操作，转发给导航栏组件并在UI线程执行
 */
public class NavUtil {

    public static void setTitle(final HybridContext context, final String title) {
        doNavigatorAction(context, R.id.navigator_set_title_action, title);
    }

    public static void setToolbarBgColor(final HybridContext context, final String color) {
        doNavigatorAction(context, R.id.navigator_set_toolbar_bg_color_action, color);
    }

    public static void setRightTitleWithAction(final HybridContext context, final String title, final View.OnClickListener listener) {
        // Title and listener travel as one Object[] in that order, so the navigator component has
        // to unpack them by position.
        doNavigatorAction(context, R.id.navigator_set_righturl_clickurl_action, new Object[]{title, listener});
    }

    private static void doNavigatorAction(final HybridContext context, final int action, final Object args) {
        // With a null context the request is dropped silently.
        if (context == null) {
            return;
        }
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                context.getComponentManager().doAction(R.id.navigator_component, action, args);
            }
        });
    }
}

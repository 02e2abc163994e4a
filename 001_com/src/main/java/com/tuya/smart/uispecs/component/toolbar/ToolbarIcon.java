/*
 * Maps each toolbar icon constant to the drawable resource id that getResId returns, fixed when
 * the constant is created.
 */
package com.tuya.smart.uispecs.component.toolbar;

import com.tuya.smart.uispecs.R;

/**
 * Icons of the toolbar buttons.
 */
public enum ToolbarIcon {
    BACK(R.drawable.uispecs_toolbar_back),
    BACK_WHITE(R.drawable.uispecs_toolbar_back_white),
    SCAN(R.drawable.uispecs_toolbar_scan);

    private final int resId;

    ToolbarIcon(int resId) {
        this.resId = resId;
    }

    public int getResId() {
        return resId;
    }
}

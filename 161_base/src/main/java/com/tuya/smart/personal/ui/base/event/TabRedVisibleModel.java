package com.tuya.smart.personal.ui.base.event;

/**
 * Whether the "Me" tab shows its red dot.
 */
public class TabRedVisibleModel {
    public final boolean visible;

    public TabRedVisibleModel(boolean visible) {
        this.visible = visible;
    }
}

package com.tuya.smart.panel.base.view;

/**
 * Marks a "more" screen whose presenter may extend it (the device "more" screen).
 */
public interface IPanelMoreExtensionView {
}

package com.tuya.smart.android.panel.api;

/**
 * Told when the panel's right menu button is pressed.
 */
public interface ITuyaPressedRightMenuListener {
    void onPressedRightMenu(String devId);
}

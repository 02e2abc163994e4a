package com.tuya.smart.android.panel.api;

/**
 * Told of a url a panel opened that no route of the app handles.
 */
public interface ITuyaOpenUrlListener {
    void handleOpenURLString(String url);
}

package com.tuya.smart.panelcaller.api;

/**
 * Told when the panel caller opens a device (groupId 0) or group panel.
 */
public interface OnPanelOpenListener {
    void onOpenPanel(String devId, long groupId);
}

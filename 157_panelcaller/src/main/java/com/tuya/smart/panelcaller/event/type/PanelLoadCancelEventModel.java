package com.tuya.smart.panelcaller.event.type;

/**
 * Posted when the user cancels the download of a panel.
 */
public class PanelLoadCancelEventModel {
}

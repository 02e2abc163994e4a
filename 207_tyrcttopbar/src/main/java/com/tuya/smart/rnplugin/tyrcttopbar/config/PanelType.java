package com.tuya.smart.rnplugin.tyrcttopbar.config;

/**
 * Integer panel kinds; PanelConfigOutside only ever yields GROUP_PANEL or SMART_PANEL.
 */
public class PanelType {
    public static final int UNKNOWN_PANEL = 0x0;
    public static final int MESH_SMART_PANEL = 0x1;
    public static final int MESH_GROUP_PANEL = 0x2;
    public static final int GROUP_PANEL = 0x3;
    public static final int SMART_PANEL = 0x4;
}

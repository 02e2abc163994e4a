/*
 * Contract for fetching selectable scene devices and looking up a device's panel uiid.
 */
package com.tuya.smart.scene.action.model;

public interface IDeviceChooseModel {
    void getDevList(int type);
    String getPanelUiid(String devId);
    void getZigbeeDevList(String gwId);
}

/*
 * Model contract that takes a choose type and a device id, and resolves a device name from an id.
 */
package com.tuya.smart.scene.action.model;

public interface IDeviceChooseModel {
    void setChooseType(int chooseType);

    String resolveDeviceName(String devId);

    void setDeviceId(String deviceId);
}

/*
 * Declares the single call a bind-success model exposes, which requests the room list.
 */
package com.tuya.smart.deviceconfig.base.model.interfaces;

public interface IBindDeviceSucModel {
    void getRoomList();
}

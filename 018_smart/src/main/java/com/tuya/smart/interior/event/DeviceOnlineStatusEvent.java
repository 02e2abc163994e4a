package com.tuya.smart.interior.event;

/**
 *@Name: DeviceOnlineStatusEvent
 *@Description: 在线状态监听
 */
public interface DeviceOnlineStatusEvent {

    /**
     * Handler for one device going online or offline.
     */
    void onEvent(DeviceOnlineStatusEventModel onlineStatusEventModel);

}

/*
 * Callbacks a presenter uses to show the configured devices and rooms, report a room-list failure,
 * toggle button loading and end the assign-to-room step.
 */
package com.tuya.smart.deviceconfig.base.contract;

import com.tuya.smart.deviceconfig.base.bean.DevConfigFacadeBean;
import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface IBindDeviceSuccessView {
    void updateDevList(List<DevConfigFacadeBean> list);

    void updateRoomList(List<RoomBean> list);

    void getRoomListFail(String msg);

    void finishConfigDevsToRoom();

    void showButtonLoading(boolean enable);
}

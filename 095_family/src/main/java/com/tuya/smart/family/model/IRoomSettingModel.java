/*
 * Declares room settings: loading a room's devices into a given list, updating a room, and saving
 * device selections against the room's previous id.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 房间设置信息管理的extend接口
 */

public interface IRoomSettingModel {
    void getRoomDevice(TRoomBean bean, long familyId, ArrayList<DeviceInRoomBean> deviceInRoomBeans);

    void updateRoom(TRoomBean roomBean);

    void save(long oldRoomId, List<DeviceInRoomBean> selectedList, List<DeviceInRoomBean> allDevice);
}

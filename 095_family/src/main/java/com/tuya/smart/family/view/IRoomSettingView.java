/*
 * Callbacks for a room's settings: updateData receives two separate DeviceInRoomBean lists,
 * alongside save and update outcomes.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;

import java.util.List;

public interface IRoomSettingView {
    void updateData(List<DeviceInRoomBean> devUnInList, List<DeviceInRoomBean> devIList);

    void saveSuc();

    void saveError(String code, String error);

    void updateRoomSuc();
}

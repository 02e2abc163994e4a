/*
 * Callbacks for room management: the TRoomBean list or its load failure, save and delete outcomes
 * with a code and error on failure, and a list of DeviceInRoomBean items.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

public interface IRoomManageView {

    void updateData(List<TRoomBean> list);

    void saveSuc();

    void getRoomListFail(String code, String error);

    void deleteRoomSuc();

    void deleteRoomFail(String code, String error);

    void saveFail(String code, String error);

    void getDevTypeData(List<DeviceInRoomBean> deviceInRoomBeans);
}

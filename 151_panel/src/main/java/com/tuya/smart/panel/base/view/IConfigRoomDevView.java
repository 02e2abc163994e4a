/*
 * Interface through which a caller hands over the list of rooms to show.
 */
package com.tuya.smart.panel.base.view;

import com.tuya.smart.home.sdk.bean.RoomBean;

import java.util.List;

public interface IConfigRoomDevView {
    void updateRoomList(List<RoomBean> roomBeanList);
}

/*
 * Loads a member's room rights in a home and saves an edited room list back.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.util.List;

public interface IRoomPickModel {

    void requestRoomData(long homeId, long memberId);

    void saveRoomAuthData(long homeId, long memberId, List<RoomAuthBean> roomAuthBeans);
}

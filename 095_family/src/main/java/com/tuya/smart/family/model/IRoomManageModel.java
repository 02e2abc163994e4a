/*
 * Declares room management for one family: loading, saving and deleting rooms, plus getting the
 * default family bean.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;

import java.util.List;

/**
 * @description 房间信息管理的数据获取
 */

public interface IRoomManageModel {
    void getRooms(long familyId);

    void saveRooms(long familyId, List<TRoomBean> rooms);

    void deleteRoom(long familyId, TRoomBean roomItem);

    FamilyBean getDefaultFamilyBean();
}

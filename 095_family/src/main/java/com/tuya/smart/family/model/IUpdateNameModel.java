/*
 * Declares renaming homes and rooms, fetching room names, and setting a type string.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.bean.FamilyBean;

/**
 * @description 修改数据
 */

public interface IUpdateNameModel {
    void save(long homeId, String name);

    void getRoomNames();

    void updateName(FamilyBean mFamilyBean);

    void updateRoomName(long roomId, String trim);

    void setType(String type);

}

/*
 * Callbacks for the add-family screen: the chosen location, the room check list and its load
 * failure, and create or update outcomes, each carrying a FamilyBean or a code and error.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.List;

public interface IAddFamilyView {

    void setLocation(String address, double lat, double lon);

    void notifyDataChange(List<RoomCheckBean> data);

    void getDefaultRoomFail(String code, String error);

    void createSuc(FamilyBean familyBean);

    void createFail(String code, String error);

    void updateSuc(FamilyBean familyBean);

    void updateFail(String code, String error);

    List<RoomCheckBean> getData();
}

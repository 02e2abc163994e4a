/*
 * Adds member creation with room and rule choices, and a home-name lookup, to the shared right
 * queries.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.util.List;

public interface IAddMemberModel extends IRightSettingModel {

    void addMember(MemberBean bean, List<RoomAuthBean> selectedRooms, List<String> selectedRuleIds);

    void requestFamilyName(long homeId);
}

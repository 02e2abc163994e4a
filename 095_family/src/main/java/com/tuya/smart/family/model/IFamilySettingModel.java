/*
 * Declares the family settings operations: room count, members, removing a family or member,
 * leaving, loading a home, the default family, renaming, member updates and invite messages.
 */
package com.tuya.smart.family.model;

import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.bean.FamilyBean;

/**
 * @description 家庭信息设置module
 */

public interface IFamilySettingModel {

    void getRoomCount();

    void getMembers(long familyDbId);

    void removeFamily(long homeId);

    void removeMember(long homeId, long memberId);

    void leaveFamily(long homeId, long memberId);

    void getHomeBean(long homeId);

    FamilyBean getDefaultFamilyBean();

    void updateFamilyName(FamilyBean bean);

    void updateMemberBean(MemberBean memberBean);

    void getInviteMessage(long familyBean);
}

/*
 * Declares operations on a home member: listing their devices, editing name, admin flag, role and
 * avatar, removal, handling a pending invitation, and listing members, plus the inherited right
 * queries.
 */
package com.tuya.smart.familymember.model;

import com.tuya.smart.family.base.bean.MemberBean;

public interface IFamilyMemberModel extends IRightSettingModel {

    void getMemberDeviceList(long memberId);
    void updateMemberName(MemberBean memberBean);
    void updateMemberIsAdmin(MemberBean memberBean);
    void updateMemberRole(MemberBean memberBean);
    void updateMemberAvatar(MemberBean memberBean);
    void removeMember(long memberId, long homeId);

    void reInviteMember(long homeId);
    void cancelInvite(long homeId);

    void updateInvitationMemberName(MemberBean memberBean);

    void updateInvitationMemberRole(MemberBean memberBean);
    void getMembers(long homeId);
}

/*
 * Callbacks for family settings: member list and room count updates, plus outcomes for removing,
 * leaving or updating the family, updating or inviting a member, and an invite-code limit error.
 */
package com.tuya.smart.family.view;

import com.tuya.smart.family.base.bean.MemberBean;

import java.util.List;

public interface IFamilySettingView {
    void updateData(List<MemberBean> data);

    void updateRoomCount(int count);

    void removeFamilySuc();

    void removeFamilyFail(String code, String error);

    void leaveFamilyFail(String code, String error);

    void updateFamilySuc();

    void updateFamilyFail(String error);

    void updateMemberSuc(MemberBean memberBean);

    void inviteMemberSuc();

    void inviteCodeLimitError(String error);

}

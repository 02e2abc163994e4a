/*
 * Callbacks for the family member screen. They cover refreshing the member list and success and
 * failure pairs for role, admin, name, avatar, device list, invitation and leaving actions.
 * Failures carry error text and code. The screen also gets the permission callbacks this interface
 * extends.
 */
package com.tuya.smart.familymember.view;

import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.bean.MemberDeviceBean;

import java.util.HashMap;
import java.util.List;

public interface IFamilyMemberView extends IRightSettingView {
    void updateData(List<MemberBean> memberBeans);   //更新列表数据

    void updateMemberRoleSuc(int role);

    void updateMemberRoleFail(String error, String errorCode);

    void updateMemberAdminSuc();

    void updateMemberNameSuc(String name);

    void updateMemberNameFail(String error, String errorCode);

    void updateMemberAdminStatusFail(String error, String errorCode);

    void inviteMemberSuc();

    void updateMemberAvatarSuc(String path);

    void updateMemberAvatarFail(String error, String errorCode);

    /**
     * The device lists come grouped in a map keyed by string.
     */
    void getMemberDeviceListSuc(HashMap<String, List<MemberDeviceBean>> data);

    void getMemberDeviceListFail(String error, String errorCode);

    void onReInviteMemberSuc(InviteMessageBean bean);

    void onReInviteMemberFail(String error, String errorCode);

    void onCancelInvitationSuc();

    void onCancelInvitationFail(String error, String errorCode);

    void removeFamilySuc();

    void leaveFamilyFail(String error, String errorCode);
}

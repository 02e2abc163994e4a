/*
 * Callbacks for the add-member screen on top of the permission callbacks: the add result, the
 * country, the family name, the role picker fade and the account text.
 */
package com.tuya.smart.familymember.view;

import com.tuya.smart.family.base.bean.MemberBean;

public interface IAddMemberView extends IRightSettingView {
    void addMemberSuc(MemberBean memberBean);

    void addMemberFail(String error, String errorCode);   //添加成员失败

    void onActionStateChange(String text);

    void setCountry(String countryName, String countryCode, boolean isDefault);

    void onGetFamilyName(String name);

    void onPickRoleViewAlpha(float alpha);

    void updateAccount(String account);
}

/*
 * Declares linking an account to a home through an invitation with optional room and rule limits,
 * plus home-name and editor-info lookups and the inherited right queries.
 */
package com.tuya.smart.familymember.model;

import androidx.annotation.Nullable;

import com.tuya.smart.home.sdk.bean.RoomAuthBean;

import java.util.List;

public interface ILinkAccountModel extends IRightSettingModel {

    /**
     * 发起用户关联请求
     */
    void linkAccount(Long homeId, long invitationId, String account, String countyCode, int role, @Nullable List<RoomAuthBean> selectedRooms, @Nullable List<String> selectedRuleIds);

    void requestFamilyName(long homeId);

    void queryEditorInfo(Long homeId);
}

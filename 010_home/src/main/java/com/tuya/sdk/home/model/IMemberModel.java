/*
 * Declares the member operations a model offers for a home: editing a member's name and role,
 * adding a member by plain arguments or by a wrapper bean, removing, listing members and their
 * devices, adding by account, uploading an avatar and answering an invitation. Every result
 * arrives through a callback, and none comes as a return value.
 */
package com.tuya.sdk.home.model;

import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.io.File;
import java.util.Map;

public interface IMemberModel {

    void updateMember(long memberId, String memberName, boolean adminRole, IResultCallback callback);


    void updateMember(MemberWrapperBean memberWrapperBean, IResultCallback callback);


    void updateMemberRole(long memberId, boolean adminRole, IResultCallback callback);


    /**
     * Unlike addMemberAccount, this overload reports the added MemberBean rather than plain
     * success.
     */
    void addMember(long homeId, String countryCode, String userAccount, String nickName, boolean adminRole, final ITuyaMemberResultCallback callback);


    void addMember(MemberWrapperBean memberWrapperBean, ITuyaDataCallback<MemberBean> callback);

    void removeMember(long id, IResultCallback callback);

    void queryMemberList(long homeId, ITuyaGetMemberListCallback callback);


    void getMemberDeviceList(long homeId, ITuyaDataCallback<Map<String, Object>> callback);


    void addMemberAccount(long homeId, String countryCode, String userAccount, boolean adminRole, IResultCallback callback);


    void uploadMemberAvatar(String suffix, final File file, IBooleanCallback callback);

    void processInvitation(long homeId, boolean isAgree, IResultCallback callBack);

}

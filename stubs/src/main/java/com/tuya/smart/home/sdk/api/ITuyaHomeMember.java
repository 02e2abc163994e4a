// Stand-in for the cloud SDK's home member interface.
package com.tuya.smart.home.sdk.api;

import com.tuya.sdk.home.bean.InviteFamilyInfoBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.List;
import java.util.Map;

public interface ITuyaHomeMember {
    void queryMemberList(long homeId, ITuyaGetMemberListCallback callback);

    void addMember(MemberWrapperBean bean, ITuyaDataCallback<MemberBean> callback);

    void addMemberAccount(long homeId, String countryCode, String userAccount, int role, IResultCallback callback);

    void updateMember(MemberWrapperBean bean, IResultCallback callback);

    void removeMember(long memberId, IResultCallback callback);

    /** Answers an object with invitationCode and invitationMsgContent, as the callback's bean type. */
    <T> void getInvitationMessage(long homeId, ITuyaDataCallback<T> callback);

    <T> void reInviteMember(long memberId, ITuyaDataCallback<T> callback);

    void cancelMemberInvitationCode(long memberId, IResultCallback callback);

    void getInvitationFamilyInfo(String code, ITuyaDataCallback<InviteFamilyInfoBean> callback);

    void getMemberDeviceList(long memberId, ITuyaDataCallback<Map<String, Object>> callback);

    void getAuthRoomList(long homeId, long memberId, ITuyaDataCallback<List<RoomAuthBean>> callback);

    void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback);

    void getAuthSceneList(long homeId, long memberId, ITuyaDataCallback<List<SceneAuthBean>> callback);

    void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, IResultCallback callback);
}

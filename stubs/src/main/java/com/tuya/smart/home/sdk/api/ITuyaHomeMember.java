// Stand-in for the home SDK's member facade (the in-memory cloud's members, rights and invitations, see HomeCloud).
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

    void updateMember(MemberWrapperBean bean, IResultCallback callback);

    void removeMember(long memberId, IResultCallback callback);

    void addMemberAccount(long memberId, String countryCode, String account, int role, IResultCallback callback);

    void getAuthRoomList(long homeId, long memberId, ITuyaDataCallback<List<RoomAuthBean>> callback);

    void saveAuthRoomList(long homeId, long memberId, List<Long> roomIds, IResultCallback callback);

    void getAuthSceneList(long homeId, long memberId, ITuyaDataCallback<List<SceneAuthBean>> callback);

    void saveAuthSceneList(long homeId, long memberId, List<String> ruleIds, IResultCallback callback);

    /** Answers the invitation (code and message) of the home, as the callback's own bean type. */
    <T> void getInvitationMessage(long homeId, ITuyaDataCallback<T> callback);

    /** Renews an invitation (new code, new validity), answered as the callback's own bean type. */
    <T> void reInviteMember(long invitationId, ITuyaDataCallback<T> callback);

    void cancelMemberInvitationCode(long invitationId, IResultCallback callback);

    void getInvitationFamilyInfo(String code, ITuyaDataCallback<InviteFamilyInfoBean> callback);

    void getMemberDeviceList(long relationId, ITuyaDataCallback<Map<String, Object>> callback);
}

/*
 * Sends asynchronous requests to the cloud API for default and recommended room lists, a family
 * edit setting, and invitation members, and updates a member through an invitation. Each method
 * builds ApiParams from an API name and version "1.0", adds post data where needed, and passes the
 * parsed response to the caller's ResultListener through the inherited Business helpers. All calls
 * except the invitation list require a session.
 */
package com.tuya.smart.family.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.base.bean.InvitationMemberBean;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.bean.RoomCheckBean;

import java.util.ArrayList;

public class FamilyBusiness extends Business {

    public static final String API_GET_DEFAULT_ROOMLIST = "tuya.m.room.default.list";

    public static final String API_RECOMMEND_ROOMLIST = "tuya.m.room.recommend.list";

    public static final String API_FAMILY_EDIT_CONFIG = "tuya.m.app.family.edit.get";

    private static final String TUYA_UPDATE_MEMBER_BY_INVITE_CODE= "tuya.m.group.invitation.member.update";

    private static final String TUYA_INVITATION_MEMBER_LIST = "tuya.m.group.invitation.list";

    public void getDefaultRoomList(ResultListener<ArrayList<RoomCheckBean>> responseListener) {
        ApiParams apiParams = new ApiParams(API_GET_DEFAULT_ROOMLIST, "1.0");
        apiParams.setSessionRequire(true);
        // asyncArrayList parses the response as a list whose elements are RoomCheckBean, while
        // asyncRequest parses it as one value.
        asyncArrayList(apiParams, RoomCheckBean.class, responseListener);
    }

    public void getRecommendRoomList(ResultListener<ArrayList<RoomCheckBean>> responseListener) {
        ApiParams apiParams = new ApiParams(API_RECOMMEND_ROOMLIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, RoomCheckBean.class, responseListener);
    }

    public void getFamilyEditConfig(ResultListener<Boolean> responseListener) {
        ApiParams apiParams = new ApiParams(API_FAMILY_EDIT_CONFIG, "1.0");
        apiParams.setSessionRequire(true);
        // The response is parsed as a single Boolean and passed to the listener.
        asyncRequest(apiParams, Boolean.class, responseListener);
    }

    /**
     * bean must be non-null, because its name and role are read while the request is built. Only
     * those two fields are sent, together with invitationId.
     */
    public void updateMemberByInvitation(long invitationId, MemberBean bean, ResultListener<Boolean> responseListener) {
        ApiParams apiParams = new ApiParams(TUYA_UPDATE_MEMBER_BY_INVITE_CODE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("invitationId", invitationId);
        apiParams.putPostData("name", bean.getMemberName());
        apiParams.putPostData("role", bean.getRole());
        asyncRequest(apiParams, Boolean.class, responseListener);
    }

    /**
     * Unlike the other requests, this one does not call setSessionRequire, so it uses whatever
     * session setting ApiParams has by default.
     */
    public void getInvitationMembers(long groupId, ResultListener<ArrayList<InvitationMemberBean>> responseListener) {
        ApiParams apiParams = new ApiParams(TUYA_INVITATION_MEMBER_LIST, "1.0");
        apiParams.putPostData("groupId", groupId);
        asyncArrayList(apiParams, InvitationMemberBean.class, responseListener);
    }
}

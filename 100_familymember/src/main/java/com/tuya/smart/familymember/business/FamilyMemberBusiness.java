/*
 * Wraps three versioned platform API calls as asynchronous requests. Each method builds an
 * ApiParams with an API name and version "1.0", adds POST fields taken from its arguments, and
 * passes the listener to the inherited async helper, which delivers the parsed result. Nothing is
 * stored between calls, so the methods can be called in any order.
 */
package com.tuya.smart.familymember.business;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.family.base.bean.InvitationMemberBean;
import com.tuya.smart.family.base.bean.MemberBean;

import java.util.ArrayList;

public class FamilyMemberBusiness extends Business {

    public static final String API_FAMILY_EDIT_CONFIG = "tuya.m.app.family.edit.get";

   private static final String TUYA_INVITATION_MEMBER_LIST = "tuya.m.group.invitation.list";
   private static final String TUYA_UPDATE_MEMBER_BY_INVITE_CODE = "tuya.m.group.invitation.member.update";


    public void getFamilyEditConfig(Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(API_FAMILY_EDIT_CONFIG, "1.0");
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void updateMemberByInvitation(long invitationId, MemberBean bean, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_UPDATE_MEMBER_BY_INVITE_CODE, "1.0");
        apiParams.setSessionRequire(true);
        // The invitation is picked by its id, and the new name and role are read from the bean, so
        // bean must be non-null.
        apiParams.putPostData("invitationId", invitationId);
        apiParams.putPostData("name", bean.getMemberName());
        apiParams.putPostData("role", bean.getRole());
        asyncRequest(apiParams, Boolean.class, listener);
    }

    public void getInvitationMembers(long homeId, Business.ResultListener<ArrayList<InvitationMemberBean>> listener) {
        ApiParams apiParams = new ApiParams(TUYA_INVITATION_MEMBER_LIST, "1.0");
        // The home id goes out under the key groupId.
        apiParams.putPostData("groupId", homeId);
        // asyncArrayList parses the reply as a list of InvitationMemberBean rather than as a
        // single object.
        asyncArrayList(apiParams, InvitationMemberBean.class, listener);
    }


}

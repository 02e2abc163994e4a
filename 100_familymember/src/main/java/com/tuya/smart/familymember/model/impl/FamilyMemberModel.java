/*
 * Manages a family's members: it loads the member list together with pending invitations, loads
 * each member's devices, edits name, admin flag, role and avatar, re-sends or cancels invitations,
 * and removes members. Requests go to the home SDK's member instance. Members for whom
 * ShareToolHelper.isShareMember is true are updated through FamilyMemberBusiness, keyed by their
 * invitation id. Removal goes through the family microservice. Every callback ends in
 * resultSuccess or resultError with one of the WHAT_ codes below, so the caller tells outcomes
 * apart by code alone.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.base.bean.InvitationMemberBean;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.bean.MemberDeviceBean;
import com.tuya.smart.family.base.share.ShareToolHelper;
import com.tuya.smart.family.base.utils.FamilyEventUtils;
import com.tuya.smart.familymember.business.FamilyMemberBusiness;
import com.tuya.smart.familymember.model.IFamilyMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

public class FamilyMemberModel extends BaseRightModel implements IFamilyMemberModel {

    private static final String TAG = "FamilyMemberModel";

    private AtomicInteger mResponseAtom = new AtomicInteger(0);

    /**
     * The WHAT_ codes are the ids passed to resultSuccess/resultError, and each request has
     * distinct success and failure values. The success payload depends on the code: the new name
     * or role, an empty string, a member list, a device map, an InviteMessageBean or null.
     */
    public static final int WHAT_UPDATE_MEMBER_ADMIN_SUC = 12;
    public static final int WHAT_UPDATE_MEMBER_NAME_SUC = 11;
    public static final int WHAT_UPDATE_MEMBER_AVATAR_SUC = 13;
    public static final int WHAT_UPDATE_MEMBER_ROLE_SUC = 14;

    public static final int WHAT_UPDATE_MEMBER_NAME_FAIL = 21;
    public static final int WHAT_UPDATE_MEMBER_ADMIN_FAIL = 22;
    public static final int WHAT_UPDATE_MEMBER_AVATAR_FAIL = 23;
    public static final int WHAT_UPDATE_MEMBER_ROLE_FAIL = 24;

    public static final int WHAT_GET_MEMBER_DEVICE_SUC = 3;
    public static final int WHAT_GET_MEMBER_DEVICE_FAIL = 4;

    public static final int WHAT_REINVITE_MEMBER_SUC = 48;
    public static final int WHAT_REINVITE_MEMBER_FAIL = 96;

    public static final int WHAT_CANCEL_INVITE_SUC = 192;
    public static final int WHAT_CANCEL_INVITE_FAIL = 384;

    public static final int WHAT_MEMBERS = 50;
    public static final int WHAT_MEMBERS_FAIL = 51;


    public static final int WHAT_LEAVE_FAMILY_SUC = 54;
    public static final int WHAT_LEAVE_FAMILY_FAIL = 55;

    /**
     * Looked up once when the model is built; it can be null when no service is found, which
     * removeMember checks before use.
     */
    private final AbsFamilyService absFamilyService = MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyService.class.getName());

    public FamilyMemberModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {
    }

    /**
     * Loads the devices for one member relation and reports a map with the same keys as the SDK
     * result, each value converted to a list of MemberDeviceBean.
     */
    @Override
    public void getMemberDeviceList(long relationId) {
        TuyaHomeSdk.getMemberInstance().getMemberDeviceList(relationId, new ITuyaDataCallback<Map<String, Object>>() {
            @Override
            public void onSuccess(Map<String, Object> map) {
                HashMap<String, List<MemberDeviceBean>> deviceHashMap = new HashMap<>();
                Set<Map.Entry<String, Object>> mapSet = map.entrySet();
                for (Map.Entry<String, Object> entry : mapSet) {
                    // The raw value is written back to JSON text and parsed as an array of
                    // MemberDeviceBean, so a value holding two device objects becomes a
                    // two-element list.
                    List<MemberDeviceBean> memberDeviceBeans = JSON.parseArray(JSONObject.toJSONString(entry.getValue()), MemberDeviceBean.class);
                    deviceHashMap.put(entry.getKey(), memberDeviceBeans);
                }
                // An empty SDK map still reports success, with an empty map.
                resultSuccess(WHAT_GET_MEMBER_DEVICE_SUC, deviceHashMap);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_MEMBER_DEVICE_FAIL, errorCode, errorMessage);
            }
        });
    }

    /**
     * Share members are renamed through their invitation. All others get an SDK update carrying
     * member id, role, name and admin flag from the bean. On either path, success reports the new
     * name.
     */
    @Override
    public void updateMemberName(final MemberBean memberBean) {
        if (ShareToolHelper.isShareMember(memberBean)) {
            updateInvitationMemberName(memberBean);
        } else {
            MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
            MemberWrapperBean wrapperBean = builder.setMemberId(memberBean.getMemberId())
                    .setRole(memberBean.getRole())
                    .setNickName(memberBean.getMemberName())
                    .setAdmin(memberBean.isAdmin())
                    .build();
            TuyaHomeSdk.getMemberInstance().updateMember(wrapperBean, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_UPDATE_MEMBER_NAME_FAIL, errorCode, errorMessage);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(WHAT_UPDATE_MEMBER_NAME_SUC, memberBean.getMemberName());
                }
            });
        }

    }

    /**
     * Share members go through updateInvitationMemberRole, so their outcome arrives under
     * WHAT_UPDATE_MEMBER_ROLE_SUC/FAIL rather than the ADMIN codes. Other members get an SDK
     * update with id, name and admin flag, and success carries an empty string.
     */
    @Override
    public void updateMemberIsAdmin(final MemberBean memberBean) {
        if (ShareToolHelper.isShareMember(memberBean)) {
            updateInvitationMemberRole(memberBean);
        } else {
            MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
            MemberWrapperBean wrapperBean = builder.setMemberId(memberBean.getMemberId())
                    .setNickName(memberBean.getMemberName())
                    .setAdmin(memberBean.isAdmin())
                    .build();
            TuyaHomeSdk.getMemberInstance().updateMember(wrapperBean, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_UPDATE_MEMBER_ADMIN_FAIL, errorCode, errorMessage);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(WHAT_UPDATE_MEMBER_ADMIN_SUC, "");
                }
            });
        }
    }

    /**
     * Same split as the admin update. Here the SDK update carries id, name and role but no admin
     * flag, and success reports the role from the bean.
     */
    @Override
    public void updateMemberRole(final MemberBean memberBean) {
        if (ShareToolHelper.isShareMember(memberBean)) {
            updateInvitationMemberRole(memberBean);
        } else {
            MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
            MemberWrapperBean wrapperBean = builder.setMemberId(memberBean.getMemberId())
                    .setNickName(memberBean.getMemberName())
                    .setRole(memberBean.getRole())
                    .build();
            TuyaHomeSdk.getMemberInstance().updateMember(wrapperBean, new IResultCallback() {
                @Override
                public void onError(String errorCode, String errorMessage) {
                    resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMessage);
                }

                @Override
                public void onSuccess() {
                    resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean.getRole());
                }
            });
        }
    }

    /**
     * This method has no share-member branch: every member is updated by member id with name, head
     * picture URL and admin flag, and success carries an empty string.
     */
    @Override
    public void updateMemberAvatar(final MemberBean memberBean) {
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
        MemberWrapperBean wrapperBean = builder.setMemberId(memberBean.getMemberId())
                .setNickName(memberBean.getMemberName())
                .setHeadPic(memberBean.getHeadUrl())
                .setAdmin(memberBean.isAdmin())
                .build();
        TuyaHomeSdk.getMemberInstance().updateMember(wrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_AVATAR_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_UPDATE_MEMBER_AVATAR_SUC, "");
            }
        });
    }


    /**
     * Re-sends a pending invitation; on success the SDK's InviteMessageBean is the payload.
     */
    @Override
    public void reInviteMember(final long invitationId) {
        TuyaHomeSdk.getMemberInstance().reInviteMember(invitationId, new ITuyaDataCallback<InviteMessageBean>() {
            @Override
            public void onSuccess(InviteMessageBean result) {
                resultSuccess(WHAT_REINVITE_MEMBER_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_REINVITE_MEMBER_FAIL, errorCode, errorMessage);
            }
        });
    }

    /**
     * Cancels an invitation by its id; success carries an empty string.
     */
    @Override
    public void cancelInvite(long invitationId) {
        TuyaHomeSdk.getMemberInstance().cancelMemberInvitationCode(invitationId, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                resultError(WHAT_CANCEL_INVITE_FAIL, code, error);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_CANCEL_INVITE_SUC, "");
            }
        });
    }

    /**
     * Updates a member who joined by invitation, keyed by the bean's invitation id, and hands
     * FamilyMemberBusiness the whole bean. Failure codes come from the BusinessResponse, not from
     * the listener's Boolean.
     */
    @Override
    public void updateInvitationMemberName(final MemberBean member) {
        FamilyMemberBusiness familyBusiness = new FamilyMemberBusiness();
        familyBusiness.updateMemberByInvitation(member.getInvitationId(), member, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                resultError(WHAT_UPDATE_MEMBER_NAME_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                resultSuccess(WHAT_UPDATE_MEMBER_NAME_SUC, member.getMemberName());
            }
        });
    }

    /**
     * Sends the same request as updateInvitationMemberName. Only the reported codes and payload
     * differ: the role here instead of the name.
     */
    @Override
    public void updateInvitationMemberRole(final MemberBean bean) {
        FamilyMemberBusiness familyBusiness = new FamilyMemberBusiness();
        familyBusiness.updateMemberByInvitation(bean.getInvitationId(), bean, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, bean.getRole());
            }
        });
    }

    /**
     * Loads in two steps. The SDK member list is converted to MemberBean, then
     * getInvitationMembers appends invitation entries and posts WHAT_MEMBERS. Only a failure of
     * the first step reports WHAT_MEMBERS_FAIL.
     */
    @Override
    public void getMembers(final long homeId) {
        mResponseAtom = new AtomicInteger(0) ;
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<com.tuya.smart.home.sdk.bean.MemberBean> list) {
                List<MemberBean> members = new ArrayList<>();

                for (com.tuya.smart.home.sdk.bean.MemberBean beans :
                        list) {
                    // Members with status 3 are dropped, as the log text records, and never reach
                    // the caller.
                    if (beans.getMemberStatus() == 3) {
                        L.d(TAG, "update Member data member account=" + beans.getAccount() + " is refuseStatus so filter");
                        continue;
                    }
                    // Copies the SDK bean field by field into this module's MemberBean. Invitation
                    // id, code and valid time are not set for these entries.
                    MemberBean bean = new MemberBean();
                    bean.setMemberName(beans.getNickName());
                    bean.setAccount(beans.getAccount());
                    bean.setAdmin(beans.isAdmin());
                    bean.setHomeId(beans.getHomeId());
                    bean.setMemberId(beans.getMemberId());
                    bean.setHeadUrl(beans.getHeadPic());
                    bean.setUid(beans.getUid());
                    bean.setMemberStatus(beans.getMemberStatus());
                    bean.setRole(beans.getRole());
                    members.add(bean);
                }

                // Reporting waits for the invitation lookup, so the caller gets one combined list
                // per getMembers call.
                getInvitationMembers(homeId, members);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_MEMBERS_FAIL, errorCode, errorMessage);
            }
        });
    }

    /**
     * Appends pending invitation entries to memberList in place and then reports it. A failed
     * lookup is not reported as an error: the SDK members alone are posted as WHAT_MEMBERS.
     */
    private void getInvitationMembers(final long homeId, final List<MemberBean> memberList) {
        FamilyMemberBusiness mFamilyMemberBusiness = new FamilyMemberBusiness();

        mFamilyMemberBusiness.getInvitationMembers(homeId, new Business.ResultListener<ArrayList<InvitationMemberBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<InvitationMemberBean> shareList, String s) {
                resultSuccess(WHAT_MEMBERS, memberList);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<InvitationMemberBean> shareList, String s) {
                // A null or empty share list leaves the SDK members unchanged.
                if (shareList != null && !shareList.isEmpty()) {
                    for (InvitationMemberBean memberBean : shareList) {
                        // Invitation entries carry invitation id, code and valid time. They take
                        // their status from the deal status and their home id from the gid. No
                        // member id is set on them.
                        MemberBean member = new MemberBean();
                        member.setAdmin(memberBean.isAdmin());
                        member.setMemberName(memberBean.getName());
                        member.setMemberStatus(memberBean.getDealStatus());
                        member.setRole(memberBean.getRole());
                        member.setInvitationCode(memberBean.getInvitationCode());
                        member.setInvitationId(memberBean.getInvitationId());
                        member.setValidTime(memberBean.getValidTime());
                        member.setHomeId(memberBean.getGid());
                        member.setUid(memberBean.getUid());
                        memberList.add(member);
                    }
                }
                resultSuccess(WHAT_MEMBERS, memberList);
            }
        });
    }

    /**
     * Removes a member through the family microservice, reporting under the LEAVE_FAMILY codes
     * with a null payload on success. After reporting, it broadcasts a remove-member event
     * carrying the outcome flag and member id.
     */
    @Override
    public void removeMember(final long homeId, final long memberId) {
        // Without the service, the call returns without posting any result or event.
        if (null == absFamilyService) {
            return;
        }
        L.d(TAG, "removeMember is called homeId=" + homeId + " memberId=" + memberId);
        absFamilyService.removeMember(homeId, memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_LEAVE_FAMILY_FAIL, errorCode, errorMessage);
                FamilyEventUtils.sendRemoveMemberEvent(false, memberId);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);
                FamilyEventUtils.sendRemoveMemberEvent(true, memberId);
            }
        });
    }

}

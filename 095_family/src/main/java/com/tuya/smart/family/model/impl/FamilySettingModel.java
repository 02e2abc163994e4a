/*
 * Loads and edits one home's settings through the home SDK, the family microservice and
 * FamilyBusiness. It covers members and pending invitations, dismissing or leaving the home,
 * removing members, renaming, member roles and invitation messages. Each asynchronous call ends by
 * handing a WHAT_ code and a payload or error to resultSuccess or resultError inherited from
 * BaseModel, so callers match on those constants. Member loading runs in two stages: SDK members
 * first, then invitation records appended before a single WHAT_MEMBERS result.
 * getDefaultFamilyBean is the synchronous exception, building a FamilyBean with rooms from the
 * cached current home.
 */
package com.tuya.smart.family.model.impl;

import android.content.Context;

import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.api.service.MicroServiceManager;
import com.tuya.smart.commonbiz.api.family.AbsFamilyService;
import com.tuya.smart.family.api.AbsFamilyBusinessService;
import com.tuya.smart.family.base.bean.InvitationMemberBean;
import com.tuya.smart.family.base.utils.FamilyEventUtils;
import com.tuya.smart.family.bean.BizParentTypeEnum;
import com.tuya.smart.family.bean.DeviceInRoomBean;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.bean.TRoomBean;
import com.tuya.smart.family.business.FamilyBusiness;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class FamilySettingModel extends BaseModel implements IFamilySettingModel {
    private static final String TAG = FamilySettingModel.class.getSimpleName();

    private AtomicInteger mResponseAtom = new AtomicInteger(0);

    /**
     * Codes that tag each result so the caller knows which request finished and how. The values
     * are distinct but not contiguous (1 to 9, then 16, 17, 34, 68), so match them by name.
     */
    public static final int WHAT_ROOM_COUNT = 1;
    public static final int WHAT_MEMBERS = 2;
    public static final int WHAT_MEMBERS_FAIL = 3;
    public static final int WHAT_REMOVE_FAMILY_SUC = 4;
    public static final int WHAT_REMOVE_FAMILY_FAIL = 5;
    public static final int WHAT_LEAVE_FAMILY_SUC = 6;
    public static final int WHAT_LEAVE_FAMILY_FAIL = 7;
    public static final int WHAT_UPDATE_FAMILY_SUC = 8;
    public static final int WHAT_UPDATE_FAMILY_FAIL = 9;
    public static final int WHAT_UPDATE_MEMBER_ROLE_FAIL = 16;
    public static final int WHAT_UPDATE_MEMBER_ROLE_SUC = 17;
    public static final int WHAT_GET_INVITE_MSG_SUC = 34;
    public static final int WHAT_GET_INVITE_MSG_FAIL = 68;


    /**
     * Looked up once when the model is built and possibly null; removeFamily, removeMember,
     * leaveFamily and getDefaultFamilyBean check it before use.
     */
    private final AbsFamilyService absFamilyService = (AbsFamilyService) MicroServiceManager.getInstance()
            .findServiceByInterface(AbsFamilyService.class.getName());

    public FamilySettingModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void getRoomCount() {
        // Reports the constant 6 at once with no SDK lookup, so the value does not depend on the
        // home's actual rooms.
        resultSuccess(WHAT_ROOM_COUNT, 6);
    }

    @Override
    public void getMembers(final long homeid) {
        mResponseAtom = new AtomicInteger(0);

        TuyaHomeSdk.getMemberInstance().queryMemberList(homeid, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> memberBeen) {
                List<com.tuya.smart.family.base.bean.MemberBean> members = new ArrayList<>();
                for (MemberBean memberBean : memberBeen) {
                    // status 3: member refused the invitation
                    if (memberBean.getMemberStatus() == 3) {
                        L.d(TAG, "update Member data member account=" + memberBean.getAccount() + " is refuseStatus so filter");
                        continue;
                    }
                    // Copies the SDK member into the module's own MemberBean field by field;
                    // nickname becomes memberName and headPic becomes headUrl.
                    com.tuya.smart.family.base.bean.MemberBean member = new com.tuya.smart.family.base.bean.MemberBean();
                    member.setMemberName(memberBean.getNickName());
                    member.setAccount(memberBean.getAccount());
                    member.setAdmin(memberBean.isAdmin());
                    member.setHomeId(memberBean.getHomeId());
                    member.setMemberId(memberBean.getMemberId());
                    member.setHeadUrl(memberBean.getHeadPic());
                    member.setUid(memberBean.getUid());
                    member.setMemberStatus(memberBean.getMemberStatus());
                    member.setRole(memberBean.getRole());
                    members.add(member);
                }
                // The result is deferred: the filtered list is passed on and reported only after
                // the invitation query returns, whether it succeeds or fails.
                getInvitationMembers(homeid, members);
            }

            @Override
            public void onError(String errorCode, String error) {
                // Only a failure of the member query itself reports WHAT_MEMBERS_FAIL, and the
                // invitation step is not tried.
                resultError(WHAT_MEMBERS_FAIL, errorCode, error);
            }
        });
    }

    /**
     * Appends invitation records to the already built member list and reports it once as
     * WHAT_MEMBERS. Invitation entries carry code, id and valid time, take their status from
     * dealStatus and their home id from gid, and get no memberId or account. For example, two
     * members plus one invitation give a three item list with the members first.
     */
    private void getInvitationMembers(final long homeid, final List<com.tuya.smart.family.base.bean.MemberBean> memberList) {
        FamilyBusiness business = new FamilyBusiness();
        business.getInvitationMembers(homeid, new Business.ResultListener<ArrayList<InvitationMemberBean>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<InvitationMemberBean> shareList, String errorMessage) {
                // A failed invitation query is not passed on as an error; the members gathered so
                // far still go out as WHAT_MEMBERS.
                resultSuccess(WHAT_MEMBERS, memberList);
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<InvitationMemberBean> shareList, String errorMessage) {
                // A null or empty invitation list appends nothing, so the member list is reported
                // unchanged.
                if (shareList != null && !shareList.isEmpty()) {
                    for (InvitationMemberBean memberBean : shareList) {
                        com.tuya.smart.family.base.bean.MemberBean member = new com.tuya.smart.family.base.bean.MemberBean();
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

    @Override
    public void removeFamily(final long homeid) {
        // Without the family service the call returns with no result at all, so neither a success
        // nor a failure code reaches the caller.
        if (null == absFamilyService) {
            return;
        }
        L.d(TAG, "removeFamily is called homeId=" + homeid);
        absFamilyService.dismissHome(homeid, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_REMOVE_FAMILY_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // Success carries a null payload; only the code tells the caller it worked.
                resultSuccess(WHAT_REMOVE_FAMILY_SUC, null);
            }
        });
    }

    @Override
    public void removeMember(final long homeid, final long memberId) {
        // Same silent return as removeFamily when the family service is missing.
        if (null == absFamilyService) {
            return;
        }
        L.d(TAG, "removeMember is called homeId=" + homeid + " memberId=" + memberId);
        absFamilyService.removeMember(homeid, memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                // Reported under the WHAT_LEAVE_FAMILY codes, the same pair leaveFamily uses.
                resultError(WHAT_LEAVE_FAMILY_FAIL, errorCode, errorMessage);
                // In both branches the event goes out after the result, with true or false marking
                // the outcome and carrying the removed member id.
                FamilyEventUtils.sendRemoveMemberEvent(false, memberId);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);
                FamilyEventUtils.sendRemoveMemberEvent(true, memberId);

            }
        });
    }

    @Override
    public void leaveFamily(final long homeid, final long memberId) {
        // Same silent return as removeFamily when the family service is missing.
        if (null == absFamilyService) {
            return;
        }
        L.d(TAG, "leaveFamily is called homeId=" + homeid + " memberId=" + memberId);
        absFamilyService.leaveHome(homeid, memberId, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_LEAVE_FAMILY_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                resultSuccess(WHAT_LEAVE_FAMILY_SUC, null);
                // The business service is looked up only on success and skipped if absent; the
                // leave event for this home id is sent after the result.
                AbsFamilyBusinessService absFamilyBusinessService = (AbsFamilyBusinessService) MicroServiceManager.getInstance().findServiceByInterface(AbsFamilyBusinessService.class.getName());
                if(absFamilyBusinessService!=null){
                    absFamilyBusinessService.sendLeaveFamilyEvent(homeid);
                }

            }
        });
    }

    @Override
    public void getHomeBean(long homeId) {
        // Only the SDK's cached home bean is checked. When it is null a detail fetch starts whose
        // result is only logged, and no WHAT code is reported either way.
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (null == homeBean) {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean homeBean) {
                    L.d("FamilySettingModel", homeBean.toString());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {

                }
            });
        }
    }

    @Override
    public FamilyBean getDefaultFamilyBean() {
        // Returns null only when the family service is missing; otherwise a FamilyBean comes back
        // holding at least the current home id.
        if (null == absFamilyService) {
            return null;
        }
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(absFamilyService.getCurrentHomeId()).getHomeBean();
        FamilyBean bean = new FamilyBean();
        bean.setHomeId(absFamilyService.getCurrentHomeId());
        // With no cached home bean, rooms, name, address and coordinates stay unset on the
        // returned bean.
        if (null != homeBean) {
            List<DeviceInRoomBean> inRoomBeans = new ArrayList<>();
            // Each room's groups and devices are merged and sorted by display order before being
            // set on the bean.
            List<TRoomBean> list = transferTRoomBean(homeBean.getRooms(), inRoomBeans);
            bean.setRooms(list);
            bean.setLat(homeBean.getLat());
            bean.setLon(homeBean.getLon());
            bean.setAddress(homeBean.getGeoName());
            bean.setFamilyName(homeBean.getName());
            bean.setHomeId(homeBean.getHomeId());
        }
        return bean;
    }

    @Override
    public void updateFamilyName(FamilyBean familybean) {
        // All four values from familybean go to updateHome, not just the name, so the bean must
        // already hold the coordinates and address to keep. Success carries a new empty Object
        // rather than data.
        TuyaHomeSdk.newHomeInstance(familybean.getHomeId())
                .updateHome(familybean.getFamilyName(), familybean.getLon(), familybean.getLat(), familybean.getAddress(), new IResultCallback() {
                    @Override
                    public void onError(String errorCode, String errorMessage) {
                        resultError(WHAT_UPDATE_FAMILY_FAIL, errorCode, errorMessage);
                    }

                    @Override
                    public void onSuccess() {
                        resultSuccess(WHAT_UPDATE_FAMILY_SUC, new Object());
                    }
                });
    }

    @Override
    public void updateMemberBean(final com.tuya.smart.family.base.bean.MemberBean memberBean) {
        // Only the member id, admin flag and role go into the update; name, account and the other
        // fields of memberBean are not sent.
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
        final MemberWrapperBean memberWrapperBean = builder.setMemberId(memberBean.getMemberId())
                .setAdmin(memberBean.isAdmin())
                .setRole(memberBean.getRole())
                .build();
        TuyaHomeSdk.getMemberInstance().updateMember(memberWrapperBean, new IResultCallback() {
            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_UPDATE_MEMBER_ROLE_FAIL, errorCode, errorMessage);
            }

            @Override
            public void onSuccess() {
                // On success the same memberBean passed in is reported, so the caller gets back
                // its own edited object.
                resultSuccess(WHAT_UPDATE_MEMBER_ROLE_SUC, memberBean);
            }
        });
    }

    @Override
    public void getInviteMessage(long homeId) {
        // The SDK's InviteMessageBean is passed through unchanged as the success payload.
        TuyaHomeSdk.getMemberInstance().getInvitationMessage(homeId, new ITuyaDataCallback<InviteMessageBean>() {
            @Override
            public void onSuccess(InviteMessageBean result) {
                resultSuccess(WHAT_GET_INVITE_MSG_SUC, result);
            }

            @Override
            public void onError(String errorCode, String errorMessage) {
                resultError(WHAT_GET_INVITE_MSG_FAIL, errorCode, errorMessage);
            }
        });
    }

    /**
     * Builds one TRoomBean per room. Each room's entries hold its groups first, then its devices,
     * and are then sorted by ascending display order. Collections.sort is stable, so at equal
     * order groups stay ahead of devices. For example, a group at order 2 and a device at order 1
     * end up as device, then group. A null list gives an empty result.
     */
    private List<TRoomBean> transferTRoomBean(List<RoomBean> list, List<DeviceInRoomBean> inRoomBeans) {
        List<TRoomBean> roomBeans = new ArrayList<>();
        if (null == list) {
            return roomBeans;
        }
        for (RoomBean roomBean : list) {
            TRoomBean room = new TRoomBean();
            // The background is copied only when set, so a null leaves the TRoomBean's default in
            // place.
            if (null != roomBean.getBackground()) {
                room.setBackground(roomBean.getBackground());
            }
            List<GroupBean> groupList = roomBean.getGroupList();
            List<DeviceBean> deviceList = roomBean.getDeviceList();
            // roomDeviceBeans belongs to this room and is sorted below; inRoomBeans is the
            // caller's list and receives every entry of every room in insertion order, unsorted.
            ArrayList<DeviceInRoomBean> roomDeviceBeans = new ArrayList<>();
            if (null != groupList && !groupList.isEmpty()) {
                for (GroupBean groupBean : groupList) {
                    DeviceInRoomBean deviceBean = new DeviceInRoomBean();
                    // Group ids are numeric and turned into strings so they share the id field
                    // with device ids; the type field tells the two kinds apart.
                    deviceBean.setId(String.valueOf(groupBean.getId()));
                    deviceBean.setName(groupBean.getName());
                    deviceBean.setRoomName(roomBean.getName());
                    deviceBean.setType(BizParentTypeEnum.GROUP.getType());
                    deviceBean.setIconUrl(groupBean.getIconUrl());
                    deviceBean.setDisplayOrder(groupBean.getDisplayOrder());
                    roomDeviceBeans.add(deviceBean);
                    inRoomBeans.add(deviceBean);
                }
            }

            if (null != deviceList && !deviceList.isEmpty()) {
                for (DeviceBean bean : deviceList) {
                    DeviceInRoomBean deviceBean = new DeviceInRoomBean();
                    deviceBean.setId(bean.getDevId());
                    deviceBean.setName(bean.getName());
                    deviceBean.setRoomName(roomBean.getName());
                    deviceBean.setType(BizParentTypeEnum.DEVICE.getType());
                    deviceBean.setIconUrl(bean.getIconUrl());
                    deviceBean.setDisplayOrder(bean.getDisplayOrder());
                    roomDeviceBeans.add(deviceBean);
                    inRoomBeans.add(deviceBean);
                }
            }
            Collections.sort(roomDeviceBeans, new Comparator<DeviceInRoomBean>() {
                @Override
                public int compare(DeviceInRoomBean o1, DeviceInRoomBean o2) {
                    // A negative result puts o1 first: orders 1 and 2 give -1, so order 1 sorts
                    // ahead.
                    return o1.getDisplayOrder() - o2.getDisplayOrder();
                }
            });
            room.setIds(roomDeviceBeans);
            room.setName(roomBean.getName());
            room.setRoomId(roomBean.getRoomId());
            roomBeans.add(room);
        }
        return roomBeans;
    }
}

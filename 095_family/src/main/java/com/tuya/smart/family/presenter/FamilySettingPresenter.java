/*
 * Backs the settings screen for one family. It loads the room count and members, removes or leaves
 * the family, renames it, changes member roles and builds share invitations. Model results come
 * through mHandler, and handleMessage sends each to a view callback or a generic network error
 * tip. The constructor registers on the SDK event bus and onDestroy unregisters; an
 * AddMemberEventModel event reloads the members of the home it names. Sharing takes two steps:
 * getShareInviteMessage stores the chosen share type, and the invite-success case later opens the
 * share platform with that type.
 */
package com.tuya.smart.family.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.family.R;
import com.tuya.smart.family.activity.RoomManageActivity;
import com.tuya.smart.family.activity.UpdateNameActivity;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.bean.ShareItemBean;
import com.tuya.smart.family.base.constant.ShareType;
import com.tuya.smart.family.base.event.AddMemberEventModel;
import com.tuya.smart.family.base.event.MemberAddEvent;
import com.tuya.smart.family.base.share.ShareToolHelper;
import com.tuya.smart.family.bean.FamilyBean;
import com.tuya.smart.family.model.IFamilySettingModel;
import com.tuya.smart.family.model.impl.FamilySettingModel;
import com.tuya.smart.family.view.IFamilySettingView;
import com.tuya.smart.network.error.api.NetworkErrorHandler;
import com.tuya.smart.sdk.TuyaSdk;
import com.tuya.smart.utils.ProgressUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class FamilySettingPresenter extends BasePresenter implements MemberAddEvent {
    public static final int REQUEST_FAMILY_MANAGE = 5;

    /**
     * Role values for a member. transferOwner writes TY_HOME_ROLE_TYPE_OWNER (2) to the member it
     * promotes.
     */
    public static final int TY_HOME_ROLE_TYPE_CUSTOM = -1;
    public static final int TY_HOME_ROLE_TYPE_MEMBER = 0;
    public static final int TY_HOME_ROLE_TYPE_ADMIN = 1;
    public static final int TY_HOME_ROLE_TYPE_OWNER = 2;

    /**
     * An invite failure with this error code goes to inviteCodeLimitError instead of the generic
     * error tip.
     */
    private static final String SHARE_CODE_LIMIT = "INVITATION_CODE_FOR_LOCATION_OVER_LIMIT";

    private IFamilySettingModel mModel;
    private IFamilySettingView mView;
    private Activity mActivity;

    /**
     * Written by getShareInviteMessage and read when the invitation arrives. If two requests
     * overlap, the later type is used for both replies.
     */
    private ShareType mSelectShareType;

    public FamilySettingPresenter(Context context, IFamilySettingView view) {
        mModel = new FamilySettingModel(context, mHandler);
        mView = view;
        // context is cast to Activity, so it must be an Activity. Error tips, loading and
        // navigation use this reference.
        mActivity = (Activity) context;

        TuyaSdk.getEventBus().register(this);

    }

    public void getRoomCount() {
        mModel.getRoomCount();
    }

    public void getMembers(long id) {
        mModel.getMembers(id);
    }

    @Override
    public boolean handleMessage(Message msg) {

        // The cases have no braces, so result, error and errorCode are shared across them. Each
        // case assigns them before reading them.
        switch (msg.what) {
            case FamilySettingModel.WHAT_ROOM_COUNT:
                Result result = (Result) msg.obj;
                Integer count = (Integer) result.obj;

                mView.updateRoomCount(count);

                break;
            case FamilySettingModel.WHAT_MEMBERS:
                result = (Result) msg.obj;
                List<MemberBean> data = (List<MemberBean>) result.obj;

                mView.updateData(data);

                break;

            case FamilySettingModel.WHAT_MEMBERS_FAIL:
                result = (Result) msg.obj;
                String error = result.error;
                String errorCode = result.errorCode;
                NetworkErrorHandler.showErrorTip(mActivity, errorCode, error);

                break;
            // Only the remove cases hide loading, because removeFamily is the only call here that
            // shows it. A successful leave also reports through removeFamilySuc, so the view sees
            // leaving as removal.
            case FamilySettingModel.WHAT_REMOVE_FAMILY_SUC:
                ProgressUtil.hideLoading();
                mView.removeFamilySuc();

                break;
            case FamilySettingModel.WHAT_REMOVE_FAMILY_FAIL:
                ProgressUtil.hideLoading();

                result = (Result) msg.obj;
                error = result.error;

                errorCode = result.errorCode;

                mView.removeFamilyFail(error, errorCode);

                break;
            case FamilySettingModel.WHAT_LEAVE_FAMILY_SUC:
                mView.removeFamilySuc();

                break;
            case FamilySettingModel.WHAT_LEAVE_FAMILY_FAIL:
                result = (Result) msg.obj;
                error = result.error;
                errorCode = result.errorCode;

                mView.leaveFamilyFail(error, errorCode);

                break;

            case FamilySettingModel.WHAT_UPDATE_FAMILY_SUC:
                mView.updateFamilySuc();
                break;

            // Failures to rename the family or change a role get only the generic error tip, with
            // no view callback.
            case FamilySettingModel.WHAT_UPDATE_FAMILY_FAIL:
            case FamilySettingModel.WHAT_UPDATE_MEMBER_ROLE_FAIL: {
                result = (Result) msg.obj;
                error = result.error;
                NetworkErrorHandler.showErrorTip(mActivity, result.errorCode, error);
                break;
            }
            case FamilySettingModel.WHAT_UPDATE_MEMBER_ROLE_SUC:
                result = (Result) msg.obj;
                // The model returns the updated member, which the view receives to refresh that
                // entry.
                MemberBean bean = (MemberBean) result.obj;
                mView.updateMemberSuc(bean);
                break;

            case FamilySettingModel.WHAT_GET_INVITE_MSG_SUC:
                result = (Result) msg.obj;
                // Uses the share type stored by getShareInviteMessage, so that method must run
                // before this reply.
                ShareToolHelper.launchSharePlatform(mActivity, mSelectShareType, (InviteMessageBean) result.obj);
                mView.inviteMemberSuc();
                break;

            case FamilySettingModel.WHAT_GET_INVITE_MSG_FAIL:
                result = (Result) msg.obj;
                error = result.error;
                // Only this exact error code takes the limit path. Every other code, including
                // null, shows the generic tip.
                if (SHARE_CODE_LIMIT.equals(result.getErrorCode())) {
                    mView.inviteCodeLimitError(error);
                } else {
                    NetworkErrorHandler.showErrorTip(mActivity, result.errorCode, error);
                }
                break;

        }
        return super.handleMessage(msg);
    }

    public void removeFamily(long id) {
        // Shows loading with an empty message. Both the WHAT_REMOVE_FAMILY_SUC and
        // WHAT_REMOVE_FAMILY_FAIL cases hide it.
        ProgressUtil.showLoading(mActivity, "");
        mModel.removeFamily(id);
    }

    public void leaveFamily(long homeId, long memberId) {
        mModel.leaveFamily(homeId, memberId);
    }

    public void removeMember(long id, long uid) {
        mModel.removeMember(id, uid);
    }

    public void gotoRoomManage(FamilyBean familyBean) {
        Intent intent = new Intent(mActivity, RoomManageActivity.class);
        // Passes the bean under the lowercase key "familybean"; gotoFamilyName uses the same key.
        intent.putExtra("familybean", familyBean);
        ActivityUtils.startActivityForResult(mActivity, intent, 0, 0, false);
    }

    public void gotoFamilyName(FamilyBean familyBean) {
        Intent intent = new Intent(mActivity, UpdateNameActivity.class);
        intent.putExtra("update_name", mActivity.getString(R.string.family_name));
        intent.putExtra("update_value", familyBean.getFamilyName());
        // The editor opens prefilled with the current name and tagged "update_family_name" so it
        // knows what it edits.
        intent.putExtra("type", "update_family_name");
        intent.putExtra("_title_", mActivity.getString(R.string.family_name));
        intent.putExtra("familybean", familyBean);
        ActivityUtils.startActivityForResult(mActivity, intent, 0, 0, false);
    }

    public void showFamilyMember(MemberBean bean, FamilyBean familyBean, boolean isCurrentAdmin, int memberRoleType) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("member", bean);
        bundle.putBoolean("isAdmin", isCurrentAdmin);
        bundle.putSerializable("familyBean", familyBean);
        bundle.putInt("role", memberRoleType);
        // Opens the "family_member" route with the member, the family, the current user's admin
        // flag and the member's role in a Bundle.
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "family_member", bundle));
    }

    public void addMember(long familyId, int role, String familyName) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", familyId);
        bundle.putString("familyName", familyName);
        bundle.putInt("role", role);
        // The role passed here travels with the home id and name to the "add_member" route.
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "add_member", bundle));
    }

    public void gotoDeviceShare(long id) {
        Bundle bundle = new Bundle();
        bundle.putLong("homeId", id);
        UrlRouter.execute(UrlRouter.makeBuilder(mActivity, "friend", bundle));
    }

    public void transferOwner(MemberBean memberBean) {
        // Changes the caller's bean in place before sending it, so the caller sees admin true and
        // role 2 even if the update fails.
        memberBean.setAdmin(true);
        memberBean.setRole(TY_HOME_ROLE_TYPE_OWNER);
        mModel.updateMemberBean(memberBean);
    }

    public void updateFamily(FamilyBean familyBean) {
        mModel.updateFamilyName(familyBean);
    }

    public void getHomeBean(long homeId) {
        mModel.getHomeBean(homeId);
    }

    public void initShareComponent() {
        ShareToolHelper.initTencentShareComponent();
    }

    public FamilyBean getDefaultFamilyBean() {
        return mModel.getDefaultFamilyBean();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mActivity = null;
        TuyaSdk.getEventBus().unregister(this);
    }

    public void onEvent(AddMemberEventModel addMemberEventModel) {
        // Uses the home id carried by the event. The reply arrives as WHAT_MEMBERS or
        // WHAT_MEMBERS_FAIL.
        long homeId = addMemberEventModel.getHomeId();
        mModel.getMembers(homeId);
    }

    public ArrayList<ShareItemBean> getShareTypeItems(boolean isSharedHouse) {
        return ShareToolHelper.getShareTypeItems(isSharedHouse);
    }

    public void getShareInviteMessage(ShareType shareType, long homeId) {
        // The type must be stored before the request, because the success case reads it from this
        // field.
        mSelectShareType = shareType;
        mModel.getInviteMessage(homeId);
    }

}

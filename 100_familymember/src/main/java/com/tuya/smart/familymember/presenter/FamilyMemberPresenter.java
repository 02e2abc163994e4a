/*
 * Mediates the member detail screen: it forwards rename, role, admin, avatar, invite and removal
 * requests to FamilyMemberModel and turns the model's handler messages into view callbacks. The
 * constructor requests the member's device list at once when memberId is positive. Name and role
 * results, whether success or failure, also broadcast reset events through FamilyEventUtils that
 * carry mMemberId. The avatar path given to updateMemberAvatar is kept in filePath and handed to
 * the view only when the success message arrives. Every message finally goes to
 * RightSettingPresenter.handleMessage.
 */
package com.tuya.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.sdk.home.bean.InviteMessageBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.family.base.utils.FamilyEventUtils;
import com.tuya.smart.familymember.model.IFamilyMemberModel;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.familymember.model.impl.FamilyMemberModel;
import com.tuya.smart.familymember.view.IFamilyMemberView;

import java.util.HashMap;
import java.util.List;

public class FamilyMemberPresenter extends RightSettingPresenter {
    // 分享二维码过于频繁
    private static final String SHARE_CODE_LIMIT = "INVITATION_CODE_FOR_LOCATION_OVER_LIMIT";
    private IFamilyMemberModel mFamilyModel;
    private IFamilyMemberView mView;
    /**
     * The member whose details are shown; it drives the device query and is the id in every reset
     * event.
     */
    private long mMemberId;
    /**
     * Set by updateMemberAvatar and read only when the avatar success message arrives.
     */
    private String filePath;

    public FamilyMemberPresenter(Context context, long memberId, IFamilyMemberView view) {
        super(context, view);
        // The model posts to the inherited mHandler, so its results come back through
        // handleMessage.
        mFamilyModel = new FamilyMemberModel(context, mHandler);
        mView = view;
        mMemberId = memberId;
        // Called last because it reads mMemberId, which is assigned just above.
        getMemberDevices();
    }

    public void updateMemberName(MemberBean memberBeen) {
        mFamilyModel.updateMemberName(memberBeen);
    }

    public void updateMemberIsAdmin(MemberBean memberBeen) {
        mFamilyModel.updateMemberIsAdmin(memberBeen);
    }

    public void updateMemberRole(MemberBean memberBeen) {
        mFamilyModel.updateMemberRole(memberBeen);
    }

    public void updateMemberAvatar(MemberBean memberBeen, String filePath) {
        mFamilyModel.updateMemberAvatar(memberBeen);
        // Each call overwrites filePath, so overlapping avatar updates all report the most recent
        // path.
        this.filePath = filePath;
    }

    public void getMemberDevices() {
        // A zero or negative id skips the query entirely, e.g. an id of 0 sends no request.
        if (mMemberId > 0) {
            mFamilyModel.getMemberDeviceList(mMemberId);
        }
    }

    public void reInviteMember(long memberId) {
        mFamilyModel.reInviteMember(memberId);
    }

    public void cancelInviteMember(long memberId) {
        mFamilyModel.cancelInvite(memberId);
    }

    public void getMembers(long homeId) {
        mFamilyModel.getMembers(homeId);
    }

    public void removeMember(long homeId, long memberId) {
        mFamilyModel.removeMember(homeId, memberId);
    }


    @Override
    public boolean handleMessage(Message msg) {
        Result result;
        switch (msg.what) {
            /**
             * Query home member device list
             */
            case FamilyMemberModel.WHAT_GET_MEMBER_DEVICE_SUC:
                result = (Result) msg.obj;
                // The payload is passed through as a raw HashMap; this class never looks inside
                // it.
                mView.getMemberDeviceListSuc((HashMap) result.obj);
                break;
            case FamilyMemberModel.WHAT_GET_MEMBER_DEVICE_FAIL:
                result = (Result) msg.obj;
                mView.getMemberDeviceListFail(result.error, result.errorCode);
                break;
            // home members
            case FamilyMemberModel.WHAT_MEMBERS:
                result = (Result) msg.obj;
                // Unchecked cast; the model must deliver a List of MemberBean under this code.
                List<MemberBean> members = (List<MemberBean>) result.obj;
                mView.updateData(members);
                break;


            // update and reset member name
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_NAME_SUC:
                result = (Result) msg.obj;
                mView.updateMemberNameSuc((String) result.obj);
                // The event is sent with true on success and false on failure, always for
                // mMemberId.
                FamilyEventUtils.sendResetMemberNameEvent(true, mMemberId);
                break;

            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ROLE_SUC:
                result = (Result) msg.obj;
                mView.updateMemberRoleSuc((Integer) result.obj);
                FamilyEventUtils.sendResetMemberRoleEvent(true, mMemberId);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_NAME_FAIL:
                result = (Result) msg.obj;
                mView.updateMemberNameFail(result.error, result.errorCode);
                FamilyEventUtils.sendResetMemberNameEvent(false, mMemberId);
                break;
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ROLE_FAIL:
                result = (Result) msg.obj;
                mView.updateMemberRoleFail(result.error, result.errorCode);
                FamilyEventUtils.sendResetMemberRoleEvent(false, mMemberId);
                break;


            // update and reset member admin
            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ADMIN_SUC:
                // Admin success carries no payload that is read, so msg.obj is ignored.
                mView.updateMemberAdminSuc();
                break;

            case FamilyMemberModel.WHAT_UPDATE_MEMBER_ADMIN_FAIL:
                result = (Result) msg.obj;
                mView.updateMemberAdminStatusFail(result.error, result.errorCode);
                break;

            case FamilyMemberModel.WHAT_LEAVE_FAMILY_SUC:
                mView.removeFamilySuc();
                break;

            case FamilyMemberModel.WHAT_LEAVE_FAMILY_FAIL:
                result = (Result) msg.obj;
                String error = result.error;
                mView.leaveFamilyFail(error, result.errorCode);
                break;

            case FamilyMemberModel.WHAT_REINVITE_MEMBER_SUC:
                result = (Result) msg.obj;
                mView.onReInviteMemberSuc((InviteMessageBean) result.obj);
                break;

            case FamilyMemberModel.WHAT_REINVITE_MEMBER_FAIL:
                result = (Result) msg.obj;
                // Reuses the error variable declared in the leave-family case, which is legal
                // because all cases share one switch scope.
                error = result.error;
                mView.onReInviteMemberFail(error, result.getErrorCode());
                break;

            case FamilyMemberModel.WHAT_CANCEL_INVITE_SUC:
                mView.onCancelInvitationSuc();
                break;

            case FamilyMemberModel.WHAT_CANCEL_INVITE_FAIL:
                result = (Result) msg.obj;
                mView.onCancelInvitationFail(result.getError(), result.getErrorCode());
                break;

            case FamilyMemberModel.WHAT_UPDATE_MEMBER_AVATAR_SUC:
                // The view gets the local path stored by updateMemberAvatar, not anything from the
                // server result.
                mView.updateMemberAvatarSuc(filePath);
                break;

            case FamilyMemberModel.WHAT_UPDATE_MEMBER_AVATAR_FAIL:
                result = (Result) msg.obj;
                mView.updateMemberAvatarFail(result.error, result.errorCode);
                break;
            default:

                break;
        }
        // Always delegating lets RightSettingPresenter handle its own message codes and decide the
        // return value.
        return super.handleMessage(msg);
    }

    /**
     * Supplies the same model instance to RightSettingPresenter, so rights requests share this
     * presenter's handler.
     */
    @Override
    protected IRightSettingModel getModel() {
        return mFamilyModel;
    }
}

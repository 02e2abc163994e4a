/*
 * Links an account to an existing family member, loads the home's name and finds the current
 * user's own member entry. After the SDK adds the account, a member whose role is -1 also gets its
 * room and scene permissions saved. The two saves run at the same time, and a CountDownLatch
 * waited on in an I/O thread joins them before a single result is reported. The volatile mSaveAuth
 * fields are the state shared between the save callbacks and that waiting thread.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.family.base.utils.FamilyEventUtils;
import com.tuya.smart.familymember.model.ILinkAccountModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class LinkAccountModel extends BaseRightModel implements ILinkAccountModel {

    private static final String TAG = "LinkAccountModel";
    public static final int WHAT_LINK_ACCOUNT_FAIL = 0;
    public static final int WHAT_LINK_ACCOUNT_SUC = 1;
    public static final int WHAT_REQUEST_FAMILY_NAME_SUC = 2;
    public static final int WHAT_REQUEST_FAMILY_NAME_FAIL = 3;
    public static final int WHAT_REQUEST_EDITOR_INFO_SUC = 4;

    /**
     * Set by whichever save fails; when both fail, the later callback's code and message win. They
     * are volatile because the save callbacks write them and the I/O thread reads them after the
     * latch opens.
     */
    private volatile boolean mSaveAuthFailed;
    private volatile String mSaveAuthErrorCode;
    private volatile String mSaveAuthErrorMsg;


    public LinkAccountModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Shows the loading dialog before the SDK call, and each path below hides it again. A failed
     * add reports WHAT_LINK_ACCOUNT_FAIL and stops. For role -1, success waits for the permission
     * saves; any other role reports success and the associate-member event at once.
     */
    @Override
    public void linkAccount(final Long homeId, final long memberId, final String code, final String account, final int role, final List<RoomAuthBean> selectedRooms, final List<String> selectedRuleIds) {
        ProgressUtil.showLoading(mContext, "");
        TuyaHomeSdk.getMemberInstance().addMemberAccount(memberId, code, account, role, new IResultCallback() {

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                resultError(WHAT_LINK_ACCOUNT_FAIL, errorCode, errorMsg);
            }

            @Override
            public void onSuccess() {
                if (role == -1) {
                    // 保存用户的房间与权限
                    final CountDownLatch latch = new CountDownLatch(2);
                    // Cleared before each pair of saves so that a failure left from an earlier
                    // link on this model cannot turn a later success into an error.
                    mSaveAuthFailed = false;
                    mSaveAuthErrorCode = null;
                    mSaveAuthErrorMsg = null;
                    saveUserAuthRooms(latch, homeId, memberId, selectedRooms);
                    saveUserAuthScenes(latch, homeId, memberId, selectedRuleIds);
                    // The wait runs on the I/O pool rather than the calling thread. That is why
                    // hiding the dialog is posted back to the UI thread.
                    ThreadEnv.ioExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            boolean saved = false;
                            try {
                                latch.await();
                                saved = !mSaveAuthFailed;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                ThreadEnv.ui().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtil.hideLoading();
                                    }
                                });
                                // Success is reported only when both saves succeeded and the
                                // wait was not interrupted.
                                if (saved) {
                                    resultSuccess(WHAT_LINK_ACCOUNT_SUC, account);
                                    FamilyEventUtils.sendAssociateMemberEvent(memberId, code, account, role);
                                } else {
                                    // After an interruption no save need have failed, so the code
                                    // and message here may still be null.
                                    resultError(WHAT_LINK_ACCOUNT_FAIL, mSaveAuthErrorCode, mSaveAuthErrorMsg);
                                }
                            }
                        }
                    });

                } else {
                    ProgressUtil.hideLoading();
                    resultSuccess(WHAT_LINK_ACCOUNT_SUC, account);
                    FamilyEventUtils.sendAssociateMemberEvent(memberId, code, account, role);
                }

            }
        });
    }

    /**
     * Uses the HomeBean the SDK already holds when there is one. Otherwise it fetches the home
     * detail and reports its name, or WHAT_REQUEST_FAMILY_NAME_FAIL on error.
     */
    @Override
    public void requestFamilyName(long homeId) {
        HomeBean homeBean = TuyaHomeSdk.newHomeInstance(homeId).getHomeBean();
        if (homeBean != null) {
            resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, homeBean.getName());
        } else {
            TuyaHomeSdk.newHomeInstance(homeId).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, bean.getName());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    resultError(WHAT_REQUEST_FAMILY_NAME_FAIL, errorCode, errorMsg);
                }
            });
        }
    }

    /**
     * Reports the member entry whose uid matches the logged-in user, stopping at the first match.
     * With no match, or on a query error (which is only logged), nothing is reported. With no
     * user, uid stays null, and TextUtils.equals matches only an entry whose uid is also null.
     */
    @Override
    public void queryEditorInfo(Long homeId) {
        TuyaHomeSdk.getMemberInstance().queryMemberList(homeId, new ITuyaGetMemberListCallback() {
            @Override
            public void onSuccess(List<MemberBean> members) {
                User user = TuyaHomeSdk.getUserInstance().getUser();
                String uid = null;
                if (user != null) {
                    uid = user.getUid();
                }
                for (MemberBean memberBean : members) {
                    if (TextUtils.equals(uid, memberBean.getUid())) {
                        resultSuccess(WHAT_REQUEST_EDITOR_INFO_SUC, memberBean);
                        break;
                    }
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                L.e(TAG, "query family member list error " + errorCode + " " + errorMsg);
            }
        });
    }

    /**
     * Counts down at once without a request, which counts as success, when the selected rooms or
     * the home id are null. Otherwise only the room ids are sent: two beans for rooms 5 and 8
     * become [5, 8].
     */
    private void saveUserAuthRooms(final CountDownLatch latch, Long homeId, long memberId, List<RoomAuthBean> selectedRooms) {
        if (selectedRooms == null || homeId == null) {
            latch.countDown();
            return;
        }
        List<Long> rooms = new ArrayList<>();
        for (RoomAuthBean roomAuthBean : selectedRooms) {
            rooms.add(roomAuthBean.getRoomId());
        }

        TuyaHomeSdk.getMemberInstance().saveAuthRoomList(homeId, memberId, rooms, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                // The dialog is hidden at once on failure, and linkAccount reports failure
                // once both saves finish.
                ProgressUtil.hideLoading();
                L.e(TAG, "code : " + code + ", error : " + error);
                mSaveAuthErrorCode = code;
                mSaveAuthErrorMsg = error;
                mSaveAuthFailed = true;
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        });
    }

    /**
     * Mirrors saveUserAuthRooms for scenes. The rule id list is passed as given, and a null list
     * or home id counts down at once without a request.
     */
    private void saveUserAuthScenes(final CountDownLatch latch, Long homeId, long memberId, List<String> selectedRuleIds) {
        if (selectedRuleIds == null || homeId == null) {
            latch.countDown();
            return;
        }

        TuyaHomeSdk.getMemberInstance().saveAuthSceneList(homeId, memberId, selectedRuleIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ProgressUtil.hideLoading();
                L.e(TAG, "code : " + code + ", error : " + error);
                mSaveAuthErrorCode = code;
                mSaveAuthErrorMsg = error;
                mSaveAuthFailed = true;
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        });
    }

}

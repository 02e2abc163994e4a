/*
 * Adds a member to a home through the home SDK and reports each outcome to the handler under the
 * WHAT_ codes. Once the SDK returns the new member, a member whose requested role is -1 also gets
 * room and scene rights saved; an I/O thread waits on a latch for both saves before it reports
 * success. Other roles report success at once. A loading dialog is shown at the start and hidden
 * on each outcome. requestFamilyName answers from the SDK's cached home bean when there is one,
 * and otherwise fetches the home detail.
 */
package com.tuya.smart.familymember.model.impl;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.asynclib.schedulers.ThreadEnv;
import com.tuya.smart.family.base.bean.MemberBean;
import com.tuya.smart.familymember.model.IAddMemberModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.bean.MemberWrapperBean;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.utils.ProgressUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public class AddMemberModel extends BaseRightModel implements IAddMemberModel {

    private static final String TAG = "AddMemberModel";

    /**
     * Codes 3 to 6 share the handler with the base class's codes 31 to 34, so new codes must not
     * reuse those values.
     */
    public static final int WHAT_ADD_MEMBER_FAIL = 3;
    public static final int WHAT_ADD_MEMBER_SUC = 4;
    public static final int WHAT_REQUEST_FAMILY_NAME_SUC = 5;
    public static final int WHAT_REQUEST_FAMILY_NAME_FAIL = 6;

    public AddMemberModel(Context ctx, SafeHandler handler) {
        super(ctx, handler);
    }


    /**
     * Holds no resources of its own to release.
     */
    @Override
    public void onDestroy() {
    }


    /*
     * 向家庭添加成员
     */
    public void addMember(MemberBean bean, List<RoomAuthBean> selectedRooms, List<String> selectedRuleIds) {
        // Hidden again on each outcome below, including after both right saves finish.
        ProgressUtil.showLoading(mContext, "");
        MemberWrapperBean.Builder builder = new MemberWrapperBean.Builder();
        // Copies the request fields from the module's bean into the SDK builder; the member id is
        // passed on as given.
        MemberWrapperBean memberWrapperBean = builder.setHomeId(bean.getHomeId())
                .setMemberId(bean.getMemberId())
                .setNickName(bean.getMemberName())
                .setHeadPic(bean.getHeadUrl())
                .setCountryCode(bean.getCountryCode())
                .setAccount(bean.getAccount())
                .setRole(bean.getRole())
                .build();
        TuyaHomeSdk.getMemberInstance().addMember(memberWrapperBean, new ITuyaDataCallback<com.tuya.smart.home.sdk.bean.MemberBean>() {
            @Override
            public void onSuccess(com.tuya.smart.home.sdk.bean.MemberBean memberBean) {
                // Converts the SDK member back into the module's MemberBean. A null result leaves
                // this bean unfilled, and its ids are still used for the right saves.
                MemberBean retMemberBean = new MemberBean();
                if (null != memberBean) {
                    retMemberBean.setHomeId(memberBean.getHomeId());
                    retMemberBean.setHeadUrl(memberBean.getHeadPic());
                    retMemberBean.setMemberName(memberBean.getNickName());
                    retMemberBean.setAdmin(memberBean.isAdmin());
                    retMemberBean.setMemberId(memberBean.getMemberId());
                    retMemberBean.setRole(memberBean.getRole());
                }

                // Role -1 members get their room and scene rights saved before success is reported
                if (bean.getRole() == -1) {
                    // Count of two: each save helper counts down exactly once, on success, on
                    // error, or at once when its list is null, so the await returns after both
                    // have finished.
                    CountDownLatch latch = new CountDownLatch(2);
                    saveUserAuthRooms(latch, retMemberBean.getHomeId(), retMemberBean.getMemberId(), selectedRooms);
                    saveUserAuthScenes(latch, retMemberBean.getHomeId(), retMemberBean.getMemberId(), selectedRuleIds);
                    // The wait runs on an I/O thread so the callback's own thread is not blocked
                    // while the saves run.
                    ThreadEnv.ioExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                latch.await();
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            } finally {
                                // hideLoading is posted to the UI thread, while resultSuccess is
                                // called from the I/O thread.
                                ThreadEnv.ui().execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        ProgressUtil.hideLoading();
                                    }
                                });
                                // Called in finally, so success is reported even if the wait is
                                // interrupted or a save failed; save errors are only logged.
                                resultSuccess(WHAT_ADD_MEMBER_SUC, retMemberBean);
                            }
                        }
                    });

                } else {
                    ProgressUtil.hideLoading();
                    resultSuccess(WHAT_ADD_MEMBER_SUC, retMemberBean);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                ProgressUtil.hideLoading();
                // No right saves are attempted when adding the member fails.
                resultError(WHAT_ADD_MEMBER_FAIL, errorCode, errorMsg);
            }
        });
    }

    /**
     * Turns the chosen rooms into room ids and saves them as the member's room rights. A null list
     * skips the save, while an empty list still sends an empty id list.
     */
    private void saveUserAuthRooms(final CountDownLatch latch, final long homeId, final long memberId,
                                   List<RoomAuthBean> selectedRooms) {
        if (selectedRooms == null) {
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
                ProgressUtil.hideLoading();
                L.e(TAG, "code : " + code + ", error : " + error);
                // Counts down on failure too, so the waiter in addMember is released either way.
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        });
    }

    /**
     * Saves the chosen rule ids as they are; a null list counts down at once and skips the call.
     */
    private void saveUserAuthScenes(final CountDownLatch latch, final long homeId, final long memberId,
                                    List<String> selectedRuleIds) {
        if (selectedRuleIds == null) {
            latch.countDown();
            return;
        }
        TuyaHomeSdk.getMemberInstance().saveAuthSceneList(homeId, memberId, selectedRuleIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                ProgressUtil.hideLoading();
                L.e(TAG, "code : " + code + ", error : " + error);
                latch.countDown();
            }

            @Override
            public void onSuccess() {
                latch.countDown();
            }
        });
    }

    /**
     * With a cached home bean the reply is sent before this method returns; otherwise it comes
     * from the home-detail callback. Either path uses WHAT_REQUEST_FAMILY_NAME_SUC or
     * WHAT_REQUEST_FAMILY_NAME_FAIL.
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
                    AddMemberModel.this.resultSuccess(WHAT_REQUEST_FAMILY_NAME_SUC, bean.getName());
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    AddMemberModel.this.resultError(WHAT_REQUEST_FAMILY_NAME_FAIL, errorCode, errorMsg);
                }
            });
        }
    }
}

/*
 * Shared base for member-permission screens. It decides whether the permission dialog offers its
 * extra function and turns room and scene authorisation queries into counts for the view. The
 * function flag is fetched once from FamilyMemberBusiness and cached in functionOpen, so later
 * dialogs open without a request. Subclasses supply the model through getModel, and its results
 * arrive in handleMessage as codes 31 to 34. A subclass that overrides handleMessage must call
 * this one, or these codes go unhandled.
 */
package com.tuya.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.familymember.business.FamilyMemberBusiness;
import com.tuya.smart.familymember.model.IRightSettingModel;
import com.tuya.smart.familymember.view.IRightSettingView;
import com.tuya.smart.home.sdk.bean.RoomAuthBean;
import com.tuya.smart.home.sdk.bean.scene.SceneAuthBean;

import java.util.List;

/**
 * Right setting presenter.
 */
public abstract class RightSettingPresenter extends BasePresenter {

    private IRightSettingView rightSettingView;

    /**
     * Has three states: null until the config request answers, then true or false for the life of
     * the presenter.
     */
    private Boolean functionOpen;

    RightSettingPresenter(Context context, IRightSettingView view) {
        this.rightSettingView = view;
    }

    protected abstract IRightSettingModel getModel();

    public void showRightSettingDialog(final Context context, final long homeId, final long memberId, final int editorRole, final int memberRole, final boolean hasAccount) {
        if (functionOpen == null) {
            FamilyMemberBusiness business = new FamilyMemberBusiness();
            business.getFamilyEditConfig(new Business.ResultListener<Boolean>() {
                @Override
                public void onFailure(BusinessResponse businessResponse, Boolean aBoolean, String s) {
                    // A failed request is cached as false, so no later call retries it.
                    functionOpen = false;
                    rightSettingView.showRightSettingDialog(context, homeId, memberId, editorRole, memberRole, false, hasAccount);
                }

                @Override
                public void onSuccess(BusinessResponse businessResponse, Boolean aBoolean, String s) {

                    // The flag is parsed from the response text; anything but "true", ignoring
                    // case, gives false, and so does a null result.
                    functionOpen = Boolean.parseBoolean(businessResponse.getResult());
                    rightSettingView.showRightSettingDialog(context, homeId, memberId, editorRole, memberRole, functionOpen, hasAccount);
                }
            });
        } else {
            rightSettingView.showRightSettingDialog(context, homeId, memberId, editorRole, memberRole, functionOpen, hasAccount);
        }

    }

    /**
     * Starts two independent queries whose results arrive separately as codes 33 and 31, so the
     * view may get room and scene counts in either order.
     */
    public void queryCustomInfo(long homeId, long memberId) {
        getModel().queryRoomAuthInfo(homeId, memberId);
        getModel().querySceneAuthInfo(homeId, memberId);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 31:
                Result queryResult = (Result) msg.obj;
                List<SceneAuthBean> queryList = (List<SceneAuthBean>) queryResult.obj;
                // Counts only authorised entries: a list of three scenes with two marked auth
                // gives 2, and a null list gives 0.
                int sceneSize = 0;
                if (queryList != null) {
                    for (SceneAuthBean authBean : queryList) {
                        if (authBean.isAuth()) {
                            sceneSize++;
                        }
                    }
                }

                rightSettingView.getSceneAuthSuc(sceneSize);
                break;
            case 32:
                queryResult = (Result) msg.obj;
                // Passes the error text and code from the Result to the view unchanged.
                rightSettingView.getSceneAuthFail(queryResult.error, queryResult.errorCode);
                break;
            case 33:
                queryResult = (Result) msg.obj;
                List<RoomAuthBean> queryAuthList = (List<RoomAuthBean>) queryResult.obj;
                int size = 0;
                if (queryAuthList != null) {
                    for (RoomAuthBean authBean : queryAuthList) {
                        if (authBean.isAuth()) {
                            size++;
                        }
                    }
                }
                // Same counting rule as for scenes, applied to rooms.
                rightSettingView.getRoomAuthSuc(size);
                break;
            case 34:
                queryResult = (Result) msg.obj;
                rightSettingView.getRoomAuthFail(queryResult.error, queryResult.errorCode);
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }
}

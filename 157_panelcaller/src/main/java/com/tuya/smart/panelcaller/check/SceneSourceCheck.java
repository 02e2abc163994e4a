/*
 * Before a device panel opens, fetches scene-specific UI info when the launch bundle names a
 * scene. onDeal starts the request and returns 0. The response is cached in preferences and
 * applied to a copy of the device bean, which is then passed to deal. mIsReady is set once the
 * request has answered, so later onDeal calls return 2 without asking again. onCancel cancels any
 * request still running.
 */
package com.tuya.smart.panelcaller.check;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.panelcaller.R;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.UiInfo;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.PreferencesGlobalUtil;

public class SceneSourceCheck extends BaseClickDeal<DeviceBean> {

    Activity mActivity;
    Bundle mLaunchBundle;
    @SuppressLint("TuyaBusinessDestroy")
    Business mBusinessReq;
    /**
     * Becomes true once the scene request has answered, either way; from then on onDeal skips the
     * lookup and returns 2.
     */
    boolean mIsReady;
    final static String SCENE_KEY = "scene";


    public SceneSourceCheck(Activity activity, Bundle launchBundle) {
        mLaunchBundle = launchBundle;
        mActivity = activity;

    }

    @Override
    public int onDeal(DeviceBean data) {
        if (data == null || TextUtils.isEmpty(data.getDevId())) {
            ToastUtil.showToast(mActivity, R.string.no_device_found);
            return 4;
        } else if (!mIsReady && mLaunchBundle != null && !TextUtils.isEmpty(mLaunchBundle.getString(SCENE_KEY)) && !"0".equals(mLaunchBundle.getString(SCENE_KEY))) {
            String scene = mLaunchBundle.getString(SCENE_KEY);
            updateData(data, scene, false);
            // The result arrives later through onSuccess, which hands the updated bean to deal.
            return 0;
        } else {
            return 2;
        }
    }

    public void onCancel() {
        if (mBusinessReq != null) {
            mBusinessReq.cancelAll();
        }
    }

    private void updateData(final DeviceBean deviceBean, final String scene, boolean isLocalUIChanged) {
        mBusinessReq = new Business();
        ApiParams apiParams = new ApiParams("tuya.p.ui.info.get", "2.0");
        apiParams.putPostData("pid", deviceBean.getProductId());
        try {
            // The scene must parse as a long. If it does not, the exception is swallowed and
            // neither scene nor extension is sent, leaving only pid.
            apiParams.putPostData("scene", Long.valueOf(scene));
            if (mLaunchBundle.getString("extension") != null) {
                apiParams.putPostData("extension", mLaunchBundle.getString("extension"));
            }
        } catch (Exception e) {

        }
        mBusinessReq.asyncRequest(apiParams, new Business.ResultListener<JSONObject>() {

            @Override
            public void onFailure(BusinessResponse bizResponse, JSONObject result, String passParams) {
                // Marking ready on failure means a repeat onDeal falls through to 2 instead of
                // retrying; the failure path itself never calls deal.
                mIsReady = true;
                // isLocalUIChanged suppresses the error toast.
                if (!isLocalUIChanged) {
                    ToastUtil.showToast(mActivity, bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, JSONObject result, String passParams) {
                if (null != result) {
                    UiInfo uiInfo = new UiInfo();
                    String ui = result.getString("ui");
                    if (!TextUtils.isEmpty(ui)) {
                        uiInfo.setUi(ui);
                    } else {
                        ToastUtil.showToast(mActivity, "tuya.m.device.ui.get ui is null");
                    }
                    String appRnVersion = result.getString("appRnVersion");
                    boolean rnFind = result.getBoolean("rnFind");
                    uiInfo.setRnFind(rnFind);
                    String type = result.getString("type");
                    if (!TextUtils.isEmpty(appRnVersion)) {
                        uiInfo.setAppRnVersion(appRnVersion);
                    }
                    if (!TextUtils.isEmpty(type)) {
                        uiInfo.setType(type);
                    }
                    String phase = result.getString("phase");
                    if (!TextUtils.isEmpty(phase)) {
                        uiInfo.setPhase(phase);
                    }
                    mIsReady = true;
                    // Cache keys are productId_scene and productId_scene_appRnVersion, so pid 'p1'
                    // with scene '7' gives 'p1_7' and 'p1_7_appRnVersion'.
                    PreferencesGlobalUtil.set(deviceBean.getProductId() + "_" + scene, JSONObject.toJSON(uiInfo).toString());// 对UiInfo进行缓存
                    PreferencesGlobalUtil.set(deviceBean.getProductId() + "_" + scene + "_appRnVersion", appRnVersion);// 对appRnVersion进行缓存
                    // With isLocalUIChanged set, the response only refreshes the cache. onDeal
                    // always passes false, so from there the result goes on to deal.
                    if (isLocalUIChanged) return;
                    updateUIInfoToNext(deviceBean, uiInfo, appRnVersion);

                }
            }
        });
    }


    public void updateUIInfoToNext(DeviceBean deviceBean, UiInfo uiInfo, String appRnVersion) {
        // Builds a separate bean by serialising and re-parsing, so the setters below change that
        // copy and not the caller's bean. appRnVersion overrides only when it is non-empty, and
        // the fetched UiInfo replaces the product's one.
        DeviceBean deviceBeanData = JSON.parseObject(JSONObject.toJSON(deviceBean).toString(), DeviceBean.class);
        if (!TextUtils.isEmpty(appRnVersion)) {
            deviceBeanData.setAppRnVersion(appRnVersion);
        }
        deviceBeanData.getProductBean().setUiInfo(uiInfo);
        deal(deviceBeanData);
    }
}

/*
 * Activates a wired device in WN mode using the HgwBean and configId taken from the fragment's
 * arguments. startConfig first requests an activator token for the current home, and only when a
 * non-empty token arrives does it start an active manager with that token, the HgwBean and a
 * timeout of 120. The listener feeds the find, bind, success and limit events into the base
 * presenter hooks, recording each device with BindDeviceManager. Every outcome ends in
 * FreeScanWiredDeviceBindFragment.showConfigStatus(configId, ok), provided the host activity is
 * FreeScanDeviceBindActivity. The mStop flag set by stopConfig is shared with the token callback.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.tuya.smart.activator.core.api.ITyActiveManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.fragment.FreeScanWiredDeviceBindFragment;
import com.tuya.smart.deviceconfig.base.contract.IBindDeviceView;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.base.presenter.BindDevicePresenter;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.bean.DeviceBean;

import org.jetbrains.annotations.NotNull;

public class FreeScanWiredDeviceBindPresenter extends BindDevicePresenter {

    private ITyActiveManager mITyActiveManager;

    private Fragment mFragment;
    private String configId;
    private HgwBean hgwBean;
    /**
     * The activity whose type gates every fragment status update.
     */
    private Activity mActivity;

    public FreeScanWiredDeviceBindPresenter(Activity activity, Fragment fragment, IBindDeviceView deviceView) {
        super(activity, fragment, deviceView);
        this.mActivity = activity;
        this.mFragment = fragment;
        // If the fragment has no arguments, hgwBean and configId both stay null and are passed on
        // as null.
        Bundle bundle = this.mFragment.getArguments();
        if (bundle != null) {
            hgwBean = (HgwBean) bundle.getParcelable("hgwBean");
            configId = bundle.getString("configId");
        }
    }

    @Override
    public void startConfig() {
        super.startConfig();
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        TuyaHomeSdk.getActivatorInstance().getActivatorToken(homeId, new ITuyaActivatorGetToken() {
            @Override
            public void onSuccess(String token) {
                // If stopConfig ran while the token request was pending, the callback returns here
                // so that no manager is started after the stop.
                if (mStop) {
                    return;
                }
                // An empty token goes down the same failure path as a token request error.
                if (TextUtils.isEmpty(token)) {
                    onConfigFailure("data error", "token is error");
                    return;
                }
                mITyActiveManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
                mITyActiveManager.startActive(new TyDeviceActiveBuilder()
                        .setContext(mActivity)
                        .setToken(token)
                        .setHgwBean(hgwBean)
                        .setTimeOut(120L)
                        .setActiveModel(TyDeviceActiveModeEnum.WN)
                        .setListener(new ITyDeviceActiveListener() {
                            @Override
                            public void onFind(@NotNull String devId) {
                                onFindDevSuccess(devId);
                            }

                            @Override
                            public void onBind(@NotNull String devId) {
                                onBindSuccess(devId);
                            }

                            @Override
                            public void onActiveSuccess(@NotNull DeviceBean deviceBean) {
                                BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                                onConfigSuccess(deviceBean.getDevId());
                            }

                            @Override
                            public void onActiveError(@NotNull TyDeviceActiveErrorBean errorBean) {
                                onConfigFailure(errorBean.getErrCode(), errorBean.getErrMsg());
                            }

                            @Override
                            public void onActiveLimited(@NotNull TyDeviceActiveLimitBean failureBean) {
                                // A limited device is recorded as a failure, but it is then
                                // reported through onConfigSuccess, so the fragment marks configId
                                // with status true.
                                BindDeviceManager.getInstance().configDevFailure(failureBean);
                                onConfigSuccess(failureBean.getId());
                            }
                        }));
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                onConfigFailure(errorCode, errorMsg);
            }
        });
    }

    @Override
    public void onConfigFailure(String errorCode, String error) {
        // Only in FreeScanDeviceBindActivity is configId marked failed in the fragment; in any
        // other host a failure has no visible effect here.
        if (mActivity instanceof FreeScanDeviceBindActivity) {
            ((FreeScanWiredDeviceBindFragment) mFragment).showConfigStatus(configId, false);
        }
    }

    @Override
    public void stopConfig() {
        // Runs once. It stops the manager if one was created and sets mStop, which also makes a
        // token callback that arrives later return early.
        if (!mStop) {
            if (mITyActiveManager != null) {
                mITyActiveManager.stopActive();
            }
            mStop = true;
        }
    }

    @Override
    public void onConfigSuccess(String devId) {
        // The base success handling runs first. The fragment is then updated only when both the
        // activity and the fragment have the expected types.
        super.onConfigSuccess(devId);
        if (mActivity instanceof FreeScanDeviceBindActivity && mFragment instanceof FreeScanWiredDeviceBindFragment) {
            ((FreeScanWiredDeviceBindFragment) mFragment).showConfigStatus(configId, true);
        }
    }

    @Override
    public void onDestroy() {
        // The base cleanup runs first, then stopConfig ensures activation is halted when the
        // presenter is destroyed.
        super.onDestroy();
        stopConfig();
    }
}

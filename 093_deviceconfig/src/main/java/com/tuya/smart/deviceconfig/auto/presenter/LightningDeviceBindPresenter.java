/*
 * Activates a batch of scanned devices in lightning mode and gathers one result bean per device,
 * which the view reads through getUiBeans. startActive collects the lightning search beans and
 * starts the activation manager with a timeout. It also posts a fallback to mHandler for the same
 * span. Each success or limited callback becomes an ActiveResultUiBean that is counted, appended
 * and reported to the view. An error callback or the fallback marks every scanned device not yet
 * reported as failed, at most once. stopActive, also reached from onDestroy, stops the manager at
 * most once.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.content.Context;

import com.tuya.smart.activator.core.api.ITyActiveManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.deviceconfig.auto.bean.ActiveResultUiBean;
import com.tuya.smart.deviceconfig.auto.view.ILightningBindContract;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.constant.ConfigConstant;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class LightningDeviceBindPresenter extends BasePresenter implements ILightningBindContract.Presenter {
    /**
     * Passed to the builder as the timeout and, multiplied by 1000, used as the postDelayed delay
     * in milliseconds, so the fallback runs 120 s after start.
     */
    private final static long CONFIG_TIME_OUT = 120;
    private ILightningBindContract.View mView;

    private ITyActiveManager mITyActiveManager;

    /**
     * Appended to by both showActiveResult and showActiveFailure; the view is told to refresh
     * after each append or batch.
     */
    private List<ActiveResultUiBean> uiBeans;
    /**
     * Ends up holding the config id of the last non-null scan bean, because the loop overwrites it
     * each time.
     */
    private String configId;
    /**
     * Number of non-null scan beans handed to the manager.
     */
    private int fountCount;
    private int successCount;
    /**
     * Counts only results from onActiveLimited; devices filled in by showActiveFailure are not
     * counted here or in successCount.
     */
    private int limitCount;
    private boolean hasStop;

    /**
     * Guard that lets the error callback and the timeout fallback fill in failures only once
     * between them.
     */
    private boolean hasShowFailure;
    private List<DeviceScanConfigBean> scanList;
    /**
     * Holds the uuid of every reported bean, successful or limited, so showActiveFailure skips
     * devices that already have a result.
     */
    private List<String> successUuids;

    public String getConfigId() {
        return configId;
    }

    public int getFountCount() {
        return fountCount;
    }

    public int getSuccessCount() {
        return successCount;
    }

    public int getLimitCount() {
        return limitCount;
    }

    public List<ActiveResultUiBean> getUiBeans() {
        return uiBeans;
    }

    public LightningDeviceBindPresenter(Context context, ILightningBindContract.View view) {
        super(context);
        mView = view;
        uiBeans = new ArrayList<>();
        successUuids = new ArrayList<>();
    }

    @Override
    public void startActive(List<DeviceScanConfigBean> scanList) {
        // Kept so showActiveFailure can later list the devices that have no result yet.
        this.scanList = scanList;
        List<LightningSearchBean> beanList = new ArrayList<>();
        for (DeviceScanConfigBean bean : scanList) {
            if (bean != null) {
                beanList.add(bean.getLightningBean());
                configId = bean.getDeviceConfigId();
            }
        }
        fountCount = beanList.size();
        // With no non-null bean, no manager is created and no fallback is posted, so the view gets
        // no result from this call.
        if (!beanList.isEmpty()) {
            long homeId = ConfigConstant.getHomeId();
            mITyActiveManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
            mITyActiveManager.startActive(
                    new TyDeviceActiveBuilder()
                            .setLightningSearchBeans(beanList)
                            .setTimeOut(CONFIG_TIME_OUT)
                            .setHomeId(homeId)
                            .setActiveModel(TyDeviceActiveModeEnum.LIGHTNING)
                            .setListener(new ITyDeviceActiveListener() {

                                @Override
                                public void onFind(@NotNull String devId) {

                                }

                                @Override
                                public void onBind(@NotNull String devId) {


                                }

                                @Override
                                public void onActiveSuccess(@NotNull DeviceBean deviceBean) {

                                    // Records the bound device with the shared BindDeviceManager
                                    // before building the UI bean.
                                    BindDeviceManager.getInstance().configDevSuccess(deviceBean);
                                    ActiveResultUiBean uiBean = new ActiveResultUiBean();
                                    uiBean.setDevId(deviceBean.getDevId());
                                    uiBean.setIcon(deviceBean.getIconUrl());
                                    uiBean.setName(deviceBean.getName());
                                    uiBean.setUuid(deviceBean.getUuid());
                                    uiBean.setSuccess(true);
                                    showActiveResult(uiBean);
                                }

                                @Override
                                public void onActiveError(@NotNull TyDeviceActiveErrorBean errorBean) {
                                    // Any error ends the run: every device without a result is
                                    // marked failed with this code and message.
                                    showActiveFailure(errorBean.getErrCode(), errorBean.getErrMsg());
                                }

                                @Override
                                public void onActiveLimited(@NotNull TyDeviceActiveLimitBean failureBean) {

                                    BindDeviceManager.getInstance().configDevFailure(failureBean);
                                    ActiveResultUiBean uiBean = new ActiveResultUiBean();
                                    uiBean.setDevId(failureBean.getId());
                                    uiBean.setIcon(failureBean.getIconUrl());
                                    uiBean.setName(failureBean.getName());
                                    uiBean.setUuid(failureBean.getUuid());
                                    uiBean.setErrorCode(failureBean.getErrorCode());
                                    uiBean.setErrorMsg(failureBean.getErrorMsg());
                                    uiBean.setSuccess(false);
                                    showActiveResult(uiBean);
                                }

                            })
            );
            // When the delay runs out, unreported devices are marked failed with empty code and
            // message. If an error already did this, nothing happens. If every device was
            // reported, the loop adds nothing but the view is still notified.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //如果超时，显示失败
                    showActiveFailure("", "");
                }
            }, CONFIG_TIME_OUT * 1000);
        }
    }

    private void showActiveFailure(String errorCode, String errorMsg) {
        if (!hasShowFailure) {
            hasShowFailure = true;
            for (DeviceScanConfigBean scanBean : scanList) {
                if (scanBean != null && !successUuids.contains(scanBean.getLightningBean().getUuid())) {
                    ActiveResultUiBean uiBean = new ActiveResultUiBean();
                    uiBean.setUuid(scanBean.getLightningBean().getUuid());
                    uiBean.setName(scanBean.getDeviceConfigName());
                    uiBean.setIcon(scanBean.getDeviceConfigIcon());
                    uiBean.setSuccess(false);
                    uiBean.setErrorCode(errorCode);
                    uiBean.setErrorMsg(errorMsg);
                    uiBeans.add(uiBean);
                }
            }
            // The view is notified once for the whole batch, not once per device.
            mView.onShowActiveResult();
        }
    }

    private void showActiveResult(ActiveResultUiBean bean) {
        if (bean.isSuccess()) {
            successCount++;
        } else {
            limitCount++;
        }
        uiBeans.add(bean);
        mView.onShowActiveResult();
        // The uuid is recorded only after the view is notified, so the fallback and error paths
        // will skip this device from then on.
        successUuids.add(bean.getUuid());
    }


    @Override
    public void stopActive() {
        // hasStop is set even when no manager exists, so later calls stay no-ops.
        if (!hasStop) {
            hasStop = true;
            if (mITyActiveManager != null) {
                mITyActiveManager.stopActive();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        stopActive();
    }

}

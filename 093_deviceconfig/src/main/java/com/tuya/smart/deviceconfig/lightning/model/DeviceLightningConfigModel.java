/*
 * Runs two device discoveries for one gateway id at the same time: a sub-device activation and a
 * lightning search. Both use CONFIG_TIME_OUT as their timeout. Each result becomes a
 * DeviceScanConfigBean, stored in mBoundDevices under its device id or uuid so that each id is
 * reported only once, and is passed on through resultSuccess with WHAT_ADD_DEVICE_SUCCESS.
 * Activator results get type 8 and search results get type 9. startScanConfig creates fresh
 * managers, stopScanConfig stops both once per start, and cancelScannedDevices hands every
 * searched bean collected so far back to the search manager.
 */
package com.tuya.smart.deviceconfig.lightning.model;

import android.content.Context;

import com.tuya.smart.activator.core.api.ITyActiveManager;
import com.tuya.smart.activator.core.api.ITyLightningSearchManager;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.SearchDeviceInfoBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveErrorBean;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.activator.core.api.builder.TyDeviceActiveBuilder;
import com.tuya.smart.activator.core.api.callback.IDataResponse;
import com.tuya.smart.activator.core.api.constant.TyDeviceActiveModeEnum;
import com.tuya.smart.activator.core.api.listener.ITyDeviceActiveListener;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Holds the result state for the life of the model: startScanConfig never clears mBoundDevices or
 * lightingScanned, so an id seen in an earlier run stays suppressed in later runs.
 */
public class DeviceLightningConfigModel extends BaseModel {
    private ITyActiveManager mITyActiveManager;
    private ITyLightningSearchManager mITyLightningSearchManager;
    public final static int WHAT_ADD_DEVICE_SUCCESS = 1;

    /**
     * The presenter multiplies this by 1000 to get a posting delay in milliseconds, so here it
     * counts seconds.
     */
    public static final long CONFIG_TIME_OUT = 120;
    private static final long SERVER_TIMEOUT = CONFIG_TIME_OUT;
    private static final long CLIENT_TIMEOUT = CONFIG_TIME_OUT;

    /**
     * Shared by all three parse methods, so the key space is mixed: activator device ids and
     * lightning uuids share one map, and the first bean stored for a key wins.
     */
    private Map<String, DeviceScanConfigBean> mBoundDevices = new HashMap<>();

    /**
     * Makes stopping happen only once per start: onDestroy after stopScan does nothing.
     * startScanConfig resets it.
     */
    private boolean hasStop;

    /**
     * Collects only type-9 search beans, in arrival order, so cancelScannedDevices can pass them
     * back as one list.
     */
    private List<LightningSearchBean> lightingScanned = new ArrayList<>();

    public DeviceLightningConfigModel(Context context, SafeHandler handler) {
        super(context, handler);
    }

    public void onDestroy() {
        stopScanConfig();
    }


    /**
     * The sub-device activation is started before the lightning search, and each creates a new
     * manager that replaces the stored reference.
     */
    public void startScanConfig(String gwId) {
        hasStop = false;
        startLightningSubConfig(gwId);
        startLightningWifiConfig(gwId);
    }

    /**
     * On the first call after a start, this stops the sub-device activation and then the lightning
     * search. Any later call does nothing until startScanConfig clears hasStop again.
     */
    public void stopScanConfig() {
        if (!hasStop) {
            hasStop = true;
            stopLightningSubConfig();
            stopLightningWifiConfig();
        }
    }

    private void startLightningSubConfig(String gwId) {
        mITyActiveManager = TyDeviceActivator.INSTANCE.newTyActiveManager();
        mITyActiveManager.startActive(new TyDeviceActiveBuilder()
                .setGwId(gwId)
                .setTimeOut(CONFIG_TIME_OUT)
                .setActiveModel(TyDeviceActiveModeEnum.SUB)
                .setListener(new ITyDeviceActiveListener() {
                    // Error, find and bind events are ignored. Only a successful activation or a
                    // limited one produces a bean.
                    @Override
                    public void onActiveError(@NotNull TyDeviceActiveErrorBean errorBean) {
                    }

                    public void onFind(@NotNull String devId) {
                    }

                    public void onBind(@NotNull String devId) {
                    }

                    @Override
                    public void onActiveSuccess(@NotNull DeviceBean deviceBean) {
                        parseSuccessData(deviceBean);
                    }

                    @Override
                    public void onActiveLimited(@NotNull TyDeviceActiveLimitBean data) {
                        parseFailureData(data);
                    }
                })
        );
    }

    /**
     * The null check covers a stop before any start, such as onDestroy on a model whose scan never
     * ran, because hasStop starts as false.
     */
    private void stopLightningSubConfig() {
        if (mITyActiveManager != null) {
            mITyActiveManager.stopActive();
        }
    }

    /**
     * A null bean is dropped. An id already in mBoundDevices, from either callback, is not
     * reported again.
     */
    private void parseSuccessData(DeviceBean deviceBean) {
        if (deviceBean != null) {
            String deviceId = deviceBean.getDevId();
            if (!mBoundDevices.containsKey(deviceId)) {
                DeviceScanConfigBean scanConfigBean = new DeviceScanConfigBean();
                scanConfigBean.setDeviceType(8);
                scanConfigBean.setDeviceConfigId(deviceId);
                scanConfigBean.setDeviceConfigName(deviceBean.getName());
                scanConfigBean.setDeviceConfigIcon(deviceBean.getIconUrl());
                scanConfigBean.setDeviceBean(deviceBean);
                mBoundDevices.put(deviceId, scanConfigBean);
                resultSuccess(WHAT_ADD_DEVICE_SUCCESS, scanConfigBean);
            }
        }
    }

    /**
     * A limited device is reported as type 8 like a success, but it carries the limit bean in
     * place of a DeviceBean. The presenter uses that difference to sort it into its failure list.
     */
    private void parseFailureData(TyDeviceActiveLimitBean limitBean) {
        String deviceId = limitBean.getId();
        if (!mBoundDevices.containsKey(deviceId)) {
            DeviceScanConfigBean scanConfigBean = new DeviceScanConfigBean();
            scanConfigBean.setDeviceType(8);
            scanConfigBean.setDeviceConfigId(deviceId);
            scanConfigBean.setDeviceConfigName(limitBean.getName());
            scanConfigBean.setDeviceConfigIcon(limitBean.getIconUrl());
            scanConfigBean.setErrorRespBean(limitBean);
            mBoundDevices.put(deviceId, scanConfigBean);
            resultSuccess(WHAT_ADD_DEVICE_SUCCESS, scanConfigBean);
        }
    }

    private void stopLightningWifiConfig() {
        if (mITyLightningSearchManager != null) {
            mITyLightningSearchManager.stopSearch();
        }
    }

    /**
     * The search API takes a list, so the single gateway id is wrapped in a one-element list.
     */
    private void startLightningWifiConfig(String gwId) {
        List<String> gwIds = new ArrayList<>();
        gwIds.add(gwId);
        mITyLightningSearchManager = TyDeviceActivator.INSTANCE.newTyLightningSearchManager();
        mITyLightningSearchManager.startSearch(gwIds, SERVER_TIMEOUT, CLIENT_TIMEOUT,
                new IDataResponse<SearchDeviceInfoBean>() {
                    @Override
                    public void onResponse(SearchDeviceInfoBean info) {
                        // Responses without a search bean are skipped, because both the dedup key
                        // and the stored payload come from it.
                        if (info == null || info.getLightningSearchBean() == null) {
                            return;
                        }
                        parseLightningSearchData(info);
                    }
                });

    }

    /**
     * Keyed by the search bean's uuid. The bean is added to lightingScanned only on this first
     * sighting, so repeated responses do not add duplicates.
     */
    private void parseLightningSearchData(SearchDeviceInfoBean info) {
        if (!mBoundDevices.containsKey(info.getLightningSearchBean().getUuid())) {
            DeviceScanConfigBean scanConfigBean = new DeviceScanConfigBean();
            scanConfigBean.setDeviceType(9);
            scanConfigBean.setDeviceConfigId(info.getLightningSearchBean().getUuid());
            scanConfigBean.setDeviceConfigName(info.getName());
            scanConfigBean.setDeviceConfigIcon(info.getIcon());
            scanConfigBean.setLightningBean(info.getLightningSearchBean());
            mBoundDevices.put(info.getLightningSearchBean().getUuid(), scanConfigBean);
            resultSuccess(WHAT_ADD_DEVICE_SUCCESS, scanConfigBean);
            lightingScanned.add(info.getLightningSearchBean());
        }
    }

    /**
     * Returns without a call when nothing has been searched yet or the search was never started.
     */
    public void cancelScannedDevices(){
        if(lightingScanned == null || lightingScanned.isEmpty() || mITyLightningSearchManager == null){
            return;
        }
        mITyLightningSearchManager.cancelActive(lightingScanned);
    }
}

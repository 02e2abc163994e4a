/*
 * Sends each kind of scanned device to its binding screen or router page, then turns the returned
 * results into a completion screen. Launchers pass request codes from the BACK_FROM_* constants,
 * and the matching on*Result method refills the shared lists mSuccessBeans and mConfigErrorDevs.
 * It then calls gotoConfigCompleteActivity with a numeric configType, or on failure opens a dialog
 * whose help link depends on that type. mScanedDevBeans copies the scanned list so that results
 * can update a bean's status or extra by config id. mContext is cast to Activity throughout, so it
 * must be one.
 */
package com.tuya.smart.deviceconfig.auto.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.activator.core.api.TyDeviceActivator;
import com.tuya.smart.activator.core.api.bean.TyDeviceActiveLimitBean;
import com.tuya.smart.android.mvp.presenter.BasePresenter;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.deviceconfig.R;
import com.tuya.smart.deviceconfig.api.TuyaDeviceActivatorImpl;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanConfigCompleteActivity;
import com.tuya.smart.deviceconfig.auto.activity.FreeScanDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.activity.LightningDeviceBindActivity;
import com.tuya.smart.deviceconfig.auto.model.ScanConfigDeviceModel;
import com.tuya.smart.deviceconfig.auto.view.IScanFindConfigView;
import com.tuya.smart.deviceconfig.base.bean.DeviceScanConfigBean;
import com.tuya.smart.deviceconfig.base.presenter.BindDeviceManager;
import com.tuya.smart.deviceconfig.searchv2.blewifi.SearchBleWifiConfigActivity;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.LightningSearchBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils;
import com.tuya.smart.utils.ToastUtil;
import com.syteno.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public class ScanConfigDevicePresenter extends BasePresenter {

    protected Context mContext;
    private IScanFindConfigView mView;
    /**
     * Request codes used when launching the binding screens; the gateway and BLE flows share one
     * activity and are told apart only by these codes.
     */
    public final static int BACK_FROM_DEVICE_BIND_GW = 2046;
    public final static int BACK_FROM_DEVICE_BIND_BLE = 2047;
    public final static int BACK_FROM_DEVICE_BIND_SUB_MESH = 2048;
    public final static int BACK_FROM_DEVICE_BIND_GW_MESH = 2049;
    public final static int BACK_FROM_DEVICE_BIND_WIFI_LIGHTNING = 2050;

    /**
     * Request code of the completion screen opened by gotoConfigCompleteActivity.
     */
    public final static int BACK_FROM_CONFIG_SUCCESS = 2222;

    /**
     * Devices listed as added on the completion screen; each result handler clears and refills it
     * before navigating.
     */
    private List<DeviceBean> mSuccessBeans = new ArrayList<>();
    private final ScanConfigDeviceModel mModel;
    /**
     * Failed devices, serialized to JSON for the completion screen.
     */
    protected List<TyDeviceActiveLimitBean> mConfigErrorDevs = new ArrayList<>();
    /**
     * Its own list, refilled by setScanedDevBeans, but the beans inside are the caller's objects,
     * so status and extra updates made here are visible to the caller.
     */
    protected List<DeviceScanConfigBean> mScanedDevBeans = new ArrayList<>();

    public ScanConfigDevicePresenter(Context context, IScanFindConfigView view) {
        super(context);
        mContext = context;
        mView = view;
        // The model shares this presenter's handler.
        mModel = new ScanConfigDeviceModel(context, mHandler);
    }

    public void setScanedDevBeans(List<DeviceScanConfigBean> scanedDevBeans) {
        mScanedDevBeans.clear();
        mScanedDevBeans.addAll(scanedDevBeans);
    }


    public void startBleConfig(DeviceScanConfigBean configBean) {
        Intent intent = new Intent(mContext, FreeScanDeviceBindActivity.class);
        // The whole scan bean travels to the bind activity as a fastjson string under
        // "configBean".
        String configBeanJson = JSONObject.toJSONString(configBean);
        intent.putExtra("configBean", configBeanJson);
        ActivityUtils.startActivityForResult((Activity) mContext, intent, BACK_FROM_DEVICE_BIND_BLE, 0, false);
    }

    public void startBleWifiConfig(DeviceScanConfigBean configBean) {
        // BLE-plus-Wi-Fi reuses the plain BLE request code and passes only the config id.
        SearchBleWifiConfigActivity.Companion.actionStart(
                (Activity) mContext,
                BACK_FROM_DEVICE_BIND_BLE,
                configBean.getDeviceConfigId()
        );
    }

    //子设备配网
    public void startSubMeshConfig(DeviceScanConfigBean configBean, String meshType) {
        // Type 0 starts configuration; showSubMeshResult uses type 1 on the same route and request
        // code to show a result instead.
        Bundle bundle = new Bundle();
        String data = JSON.toJSONString(configBean.getData());
        bundle.putString("config_id", configBean.getDeviceConfigId());
        bundle.putString("data", data);
        bundle.putInt("type", 0);
        bundle.putString("mesh_type", meshType);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshDialogConfig", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_SUB_MESH));

    }

    //子设备配网结果
    public void showSubMeshResult(DeviceScanConfigBean configBean, String meshType) {
        Bundle bundle = new Bundle();
        bundle.putString("config_id", configBean.getDeviceConfigId());
        // Sends the extra string stored by onMeshSubConfigResult rather than the JSON of getData
        // used when starting.
        bundle.putString("data", configBean.getExtra());
        bundle.putInt("type", 1);
        bundle.putString("mesh_type", meshType);
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshDialogConfig", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_SUB_MESH));

    }

    //发现mesh网关，配网
    public void startGwMeshConfig(DeviceScanConfigBean configBean) {
        Bundle bundle = new Bundle();
        String data = JSON.toJSONString(configBean.getData());
        bundle.putString("config_id", configBean.getDeviceConfigId());
        bundle.putString("data", data);
        // The gateway route gets no type or mesh_type keys.
        UrlRouter.execute(UrlRouter.makeBuilder(mContext, "meshGwDialogConfig", bundle).setRequestCode(BACK_FROM_DEVICE_BIND_GW_MESH));
    }

    //网关配网
    public void gotoBindGatewayDeviceActivity(DeviceScanConfigBean configBean) {
        Intent intent = new Intent(mContext, FreeScanDeviceBindActivity.class);
        String configBeanJson = JSONObject.toJSONString(configBean);
        intent.putExtra("configBean", configBeanJson);
        ActivityUtils.startActivityForResult((Activity) mContext, intent, BACK_FROM_DEVICE_BIND_GW, 0, false);
    }

    //wifi闪电配网入口
    public void startWifiLightningDeviceConfig(List<DeviceScanConfigBean> configBeans) {
        // The lightning flow opens its own activity and passes no request code from here.
        LightningDeviceBindActivity.openLightningBindAction(mContext, configBeans);
    }

    public void cancelWifiLightningDeviceStatus(List<LightningSearchBean> searchBeans) {
        // Cancels activation for the given search beans through a newly created lightning search
        // manager.
        TyDeviceActivator.INSTANCE.newTyLightningSearchManager().cancelActive(searchBeans);
    }

    //绑定网关下的子设备
    public void startGatewaySubDevs(List<DeviceScanConfigBean> configBean) {
        // A null or empty list returns without clearing anything or navigating.
        if (configBean == null || configBean.size() == 0) {
            return;
        }
        mConfigErrorDevs.clear();
        mSuccessBeans.clear();
        for (DeviceScanConfigBean bean : configBean) {
            // Only selected, non-null beans count; an error bean takes precedence over a device
            // bean, and a bean with neither is skipped.
            if (bean != null && bean.isSelected()) {
                if (bean.getErrorRespBean() != null) {
                    mConfigErrorDevs.add(bean.getErrorRespBean());
                } else {
                    if (bean.getDeviceBean() != null) {
                        mSuccessBeans.add(bean.getDeviceBean());
                    }
                }
            }
        }
        // No binding call is made here; the collected lists go straight to the completion screen
        // as type 8, with no config id.
        gotoConfigCompleteActivity(8, null);
    }

    //绑定新配网的设备列表
    public void bindNewConfigDevs(List<DeviceScanConfigBean> configBean) {
        long homeId = TuyaDeviceActivatorImpl.getInstance().getCurrentHomeId();
        // With no current home, it returns silently: nothing is cleared, loading is not hidden and
        // no screen opens.
        if (homeId == 0) {
            return;
        }
        mConfigErrorDevs.clear();
        final List<String> devIds = new ArrayList<>();
        final List<DeviceBean> devs = new ArrayList<DeviceBean>();
        for (DeviceScanConfigBean bean : configBean) {
            if (bean != null && bean.isSelected()) {
                if (bean.getErrorRespBean() != null) {
                    mConfigErrorDevs.add(bean.getErrorRespBean());
                } else {
                    if (bean.getDeviceBean() != null) {
                        devIds.add(bean.getDeviceBean().getDevId());
                        devs.add(bean.getDeviceBean());
                    }
                }
            }
        }
        // With nothing to bind, loading is hidden and the completion screen (type 1) opens only
        // when some selected devices failed.
        if (devIds.size() == 0) {
            updateLoading();
            if (mConfigErrorDevs.size() > 0) {
                gotoConfigCompleteActivity(1, null);
            }
            return;
        }
        // Binds all collected ids to the home in one request. On error it only hides loading and
        // shows a toast. On success mSuccessBeans is replaced with exactly the bound devices
        // before navigating.
        TuyaHomeSdk.newHomeInstance(homeId).bindNewConfigDevs(devIds, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                updateLoading();
                ToastUtil.shortToast(mContext, error);
            }

            @Override
            public void onSuccess() {
                mSuccessBeans.clear();
                mSuccessBeans.addAll(devs);
                updateLoading();
                gotoConfigCompleteActivity(1, null);
            }
        });

    }

    public void resetDevice(List<String> tokens, List<String> devList) {
        mModel.resetDevice(tokens, devList);
    }

    /**
     * Hides the loading view on the UI thread, skipping it when there is no view.
     */
    private void updateLoading() {
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mView != null) {
                    mView.hideLoading();
                }
            }
        });
    }

    /**
     * Success ids are sent as a string list under "activeBeansJson" and failures as a JSON string
     * under "unbindBeansJson", each only when non-empty. configType is always sent, configId only
     * when non-empty. For example, onGatewayConfigResult("c1", true) sends type 3 and "c1".
     */
    private void gotoConfigCompleteActivity(int type, String configId) {
        Intent intent = new Intent(mContext, FreeScanConfigCompleteActivity.class);
        if (mSuccessBeans != null && mSuccessBeans.size() > 0) {
            ArrayList<String> successDeviceIdList = new ArrayList<>();
            for (DeviceBean deviceBean : mSuccessBeans) {
                successDeviceIdList.add(deviceBean.getDevId());
            }
            intent.putStringArrayListExtra("activeBeansJson", successDeviceIdList);
        }
        if (mConfigErrorDevs != null && mConfigErrorDevs.size() > 0) {
            String failureJson = JSONObject.toJSONString(mConfigErrorDevs);
            intent.putExtra("unbindBeansJson", failureJson);
        }
        intent.putExtra("configType", type);
        if (!TextUtils.isEmpty(configId)) {
            intent.putExtra("configId", configId);
        }
        ActivityUtils.startActivityForResult((Activity) mContext, intent, BACK_FROM_CONFIG_SUCCESS, 0, false);
    }

    //网关配网结果回调
    public void onGatewayConfigResult(String configId, boolean isSuccess) {
        mSuccessBeans.clear();
        mConfigErrorDevs.clear();
        // On success both lists come from BindDeviceManager, so they reflect whatever it collected
        // during the gateway run. On failure only a dialog opens, with type 3, which leads to the
        // "network" FAQ.
        if (isSuccess) {
            List<DeviceBean> gwBeanList = BindDeviceManager.getInstance().getDevList();
            if (gwBeanList != null) {
                mSuccessBeans.addAll(gwBeanList);
            }
            List<TyDeviceActiveLimitBean> gwBeanErrorList = BindDeviceManager.getInstance().getFailureList();
            if (gwBeanErrorList != null) {
                mConfigErrorDevs.addAll(gwBeanErrorList);
            }
            gotoConfigCompleteActivity(3, configId);
        } else {
            showFailureTip(3);
        }
    }

    /**
     * wifi闪电配网结果回调
     */
    public void onWifiLightningConfigResult(String configId, boolean isSuccess) {
        mSuccessBeans.clear();
        mConfigErrorDevs.clear();
        // Same flow as the gateway result, but it reports type 9 and uses type 9 for the failure
        // dialog.
        if (isSuccess) {
            List<DeviceBean> gwBeanList = BindDeviceManager.getInstance().getDevList();
            if (gwBeanList != null) {
                mSuccessBeans.addAll(gwBeanList);
            }
            List<TyDeviceActiveLimitBean> gwBeanErrorList = BindDeviceManager.getInstance().getFailureList();
            if (gwBeanErrorList != null) {
                mConfigErrorDevs.addAll(gwBeanErrorList);
            }
            gotoConfigCompleteActivity(9, configId);
        } else {
            showFailureTip(9);
        }
    }


    private void goHelpUrl(String bizCode, String key) {
        // Looks up the help domain and opens it in the "tuyaweb" page when non-empty; lookup
        // errors are ignored and nothing opens.
        TuyaHomeSdk.getUserInstance().queryDomainByBizCodeAndKey(bizCode, key, new IQurryDomainCallback() {
            @Override
            public void onSuccess(String domain) {
                if (!TextUtils.isEmpty(domain)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("Uri", domain);
                    UrlRouter.execute(UrlRouter.makeBuilder(mContext,"tuyaweb", bundle));
                }
            }

            @Override
            public void onError(String code, String error) {

            }
        });
    }

    public void showFailureTip(final int type) {
        // onConfirm only closes the dialog; onCancel also opens the help page, and both return
        // true.
        FamilyDialogUtils.showCustomConfirmAndCancleDialog((Activity)mContext,
                "",
                "",
                LayoutInflater.from(mContext).inflate(R.layout.config_failure_icon_layout, null),
                mContext.getString(R.string.ty_ez_help),
                mContext.getString(R.string.ty_ez_status_failed_know),
                new BooleanConfirmAndCancelListener() {
                    @Override
                    public boolean onConfirm(Object data) {
                        return true;
                    }

                    @Override
                    public boolean onCancel(Object data) {
                        // Types 2, 4 and 6 lead to the "mesh4" FAQ key and all others to
                        // "network"; for example, a BLE failure (type 2) opens "mesh4" and a
                        // gateway failure (type 3) opens "network".
                        if (type == 2 || type == 4 || type == 6) {
                            goHelpUrl("faq", "mesh4");
                        } else {
                            goHelpUrl("faq", "network");
                        }

                        return true;
                    }
                }
        );
    }


    //ble配网结果回调
    public void onBleConfigResult(String configId, String deviceId, String deviceNmae, boolean isSuccess) {
        if (isSuccess) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            // When the local data cache has no bean for the id, a minimal bean with just the id
            // and name is built so the completion screen still receives the id.
            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(deviceId);
                deviceBean.setName(deviceNmae);
            }
            mSuccessBeans.clear();
            mSuccessBeans.add(deviceBean);
            mConfigErrorDevs.clear();
            gotoConfigCompleteActivity(2, configId);
        } else {
            showFailureTip(2);
        }
    }

    //ble配网添加失败的设备
    public void onBleConfigHasBindResult(String configId,String errorCode, String errorMsg, String errorDevId, String iconUrl, String deviceNmae) {
        TyDeviceActiveLimitBean errorRespBean = new TyDeviceActiveLimitBean();
        errorRespBean.setErrorCode(errorCode);
        errorRespBean.setErrorMsg(errorMsg);
        errorRespBean.setId(errorDevId);
        errorRespBean.setIconUrl(iconUrl);
        errorRespBean.setName(deviceNmae);
        // Reports this single device as a failure, with no successes, under the BLE type 2.
        mSuccessBeans.clear();
        mConfigErrorDevs.clear();
        mConfigErrorDevs.add(errorRespBean);

        gotoConfigCompleteActivity(2, configId);
    }

    //mesh网关配网结果回调
    public void onMeshGatewayConfigResult(String configId, String deviceId, String deviceNmae, boolean isSuccess) {
        if (isSuccess) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
            if (deviceBean == null) {
                deviceBean = new DeviceBean();
                deviceBean.setDevId(deviceId);
                deviceBean.setName(deviceNmae);
            }
            mConfigErrorDevs.clear();
            mSuccessBeans.clear();
            mSuccessBeans.add(deviceBean);
            gotoConfigCompleteActivity(4, configId);
        } else {
            showFailureTip(4);
        }

        // The scanned bean's status is updated on both outcomes, after the screen or dialog has
        // been requested.
        updateScanedDevBean(configId, isSuccess);
    }

    //更新ScanDevBean状态
    public void updateScanedDevBean(String configId, boolean isSuccess) {
        if (mScanedDevBeans != null && mScanedDevBeans.size() > 0) {
            // Every bean with a matching config id is updated, not only the first.
            for (DeviceScanConfigBean bean : mScanedDevBeans) {
                if (TextUtils.equals(bean.getDeviceConfigId(), configId)) {
                    // Success and failure each map to their own fixed status code.
                    bean.setConfigStatus(isSuccess ? 4099 : 4098);
                }
            }
        }
    }

    //网关子设备配网结果回调
    public void onMeshSubConfigResult(String configId, List<String> deviceIds, String extraData) {
        // A null list returns without changes; an empty list only marks the scanned bean as
        // failed.
        if (deviceIds == null) {
            return;
        }
        mConfigErrorDevs.clear();
        mSuccessBeans.clear();
        for (String devId : deviceIds) {
            // The check runs against the list just cleared, so it only drops repeated ids within
            // deviceIds; for example, ["a","a"] yields one bean.
            if (isHasConfigSuccess(devId)) {
                continue;
            }
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
            // Ids missing from the data cache are skipped, yet the completion screen still opens
            // because the later check uses deviceIds, not mSuccessBeans.
            if (deviceBean != null) {
                mSuccessBeans.add(deviceBean);
            }
        }
        DeviceScanConfigBean scanConfigBean = getScanDevBeanByConfigId(configId);
        if (scanConfigBean != null) {
            // Stored so a later showSubMeshResult can send it as "data".
            scanConfigBean.setExtra(extraData);
        }
        if (deviceIds.size() == 0) {
            updateScanedDevBean(configId, false);
        } else {
            gotoConfigCompleteActivity(5, configId);
        }
    }

    //判断设备是否已经配网成功
    private boolean isHasConfigSuccess(String devId) {
        for (DeviceBean deviceBean : mSuccessBeans) {
            if (TextUtils.equals(deviceBean.getDevId(), devId)) {
                return true;
            }
        }
        return false;
    }

    //通过configId获取configBean对象
    public DeviceScanConfigBean getScanDevBeanByConfigId(String configId) {
        if (mScanedDevBeans != null && mScanedDevBeans.size() > 0) {
            for (DeviceScanConfigBean bean : mScanedDevBeans) {
                // Returns the first bean whose config id matches, or null.
                if (TextUtils.equals(bean.getDeviceConfigId(), configId)) {
                    return bean;
                }
            }
        }
        return null;
    }


    public void removeDevList(List<String> devIds) {
        if (devIds == null || devIds.size() == 0) {
            return;
        }
        // Only ids known to the local data cache are removed; removal results are ignored and
        // nothing is reported back.
        for (String id : devIds) {
            DeviceBean deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(id);
            if (deviceBean == null) {
                continue;
            }
            ITuyaDevice device = TuyaHomeSdk.newDeviceInstance(id);
            if (device != null) {
                device.removeDevice(new IResultCallback() {
                    @Override
                    public void onError(String code, String error) {

                    }

                    @Override
                    public void onSuccess() {

                    }
                });
            }
        }
    }

}

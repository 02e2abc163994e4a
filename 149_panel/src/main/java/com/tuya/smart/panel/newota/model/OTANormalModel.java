/*
 * Runs a device firmware upgrade through the SDK's ITuyaOta and sends its events to the
 * IOTAControlModel as numeric statuses. The statuses are 0 after start, 1 for progress, 2 for
 * failure, 3 for success, 10 for a network error and 11 for a timeout. init picks a Zigbee
 * sub-device OTA instance or a plain one. initListener must be called to register this object as
 * the OTA listener before SDK events arrive. Each callback posts to the UI thread by casting
 * mContext to Activity. The class also queries OTA progress and reads or sets the auto-upgrade
 * switch.
 */
package com.tuya.smart.panel.newota.model;

import android.app.Activity;
import android.content.Context;

import com.tuya.ota.R;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.android.mvp.bean.Result;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.panel.newota.bean.OTAProgressBean;
import com.tuya.smart.panel.newota.business.OTABusiness;
import com.tuya.smart.panel.newota.view.IOTAView;
import com.tuya.smart.panel.newota.view.IUpdateInfoParse;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.OTAErrorMessageBean;

import java.util.List;

public class OTANormalModel extends OTABaseModel implements IOtaListener {
    private static final String TAG = "OTANormalModel";

    /**
     * Stays null when the device bean is not found, and onDestroy sets it back to null.
     */
    ITuyaOta iTuyaOta;
    DeviceBean deviceBean;

    public OTANormalModel(Context context, SafeHandler handler, String deviceId, IOTAView.IOTAControlModel model) {
        super(context, handler, deviceId, model);
        init();
    }

    public OTANormalModel(Context context, SafeHandler handler, String deviceId) {
        super(context, handler, deviceId);
        init();
    }

    public OTANormalModel(Context context, String deviceId) {
        super(context, deviceId);
        init();
    }

    @Override
    public void init() {
        // This can run more than once, because the base constructor and this constructor both call
        // it. Each run replaces iTuyaOta and otaBusiness.
        deviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDevId);
        if (deviceBean == null) {
            L.d(TAG, "devicebean == null");
            // Leaves iTuyaOta null. checkOTAInfo, initListener and the auto-upgrade methods then
            // do nothing, and startOTA reports status 10 because checkDevNetwok returns false.
            return;
        }
        if (deviceBean.isZigBeeSubDev()) {
            // Zigbee sub-devices are addressed by mesh id and node id as well as the device id.
            iTuyaOta = TuyaHomeSdk.newOTAInstance(deviceBean.getMeshId(), mDevId, deviceBean.getNodeId());
        } else {
            iTuyaOta = TuyaHomeSdk.newOTAInstance(mDevId);
        }
        otaBusiness = new OTABusiness();
    }

    @Override
    public void initListener(){
        if (iTuyaOta != null) {
            iTuyaOta.setOtaListener(this);
        }
    }

    public void setListener(IOTAView.IOTAControlModel model) {
        mModel = model;
    }

    @Override
    public void checkOTAInfo(final IUpdateInfoParse iUpdateInfoParse) {
        if (iTuyaOta != null) {
            iTuyaOta.getOtaInfo(new IGetOtaInfoCallback() {
                @Override
                public void onSuccess(List<UpgradeInfoBean> upgradeInfoBeans) {
                    if (null != iUpdateInfoParse) {
                        iUpdateInfoParse.onReceivedInfo(upgradeInfoBeans);
                    }
                }

                @Override
                public void onFailure(String code, String error) {
                    if (null != iUpdateInfoParse) {
                        iUpdateInfoParse.onError(code, error);
                    }
                }
            });

        }
    }

    @Override
    public void startOTA() {
        // Starts only when the device is cloud-online. A missing device bean counts as offline.
        if (checkDevNetwok()) {
            iTuyaOta.startOta();
            if (mModel != null) {
                mModel.onStatusChanged(0, -1, mDevId, null);
            }
        } else {
            if (mModel != null) {
                // Bluetooth devices whose product also has Wi-Fi get the dual-mode network error
                // text, and all other devices get the general one.
                if (isWifiBleDevice()) {
                    mModel.onStatusChanged(10, -1, mDevId,
                            new Result(null, mContext.getString(R.string.dualmode_equipment_network_error)));

                } else {
                    mModel.onStatusChanged(10, -1, mDevId,
                            new Result(null, mContext.getString(R.string.equipment_network_error)));
                }
            }
        }
    }

    //==================回调===================//
    @Override
    public void onSuccess(final int otaType) {
        L.d(TAG, "ota onsuccess type:" + otaType);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModel != null) {
                    mModel.onStatusChanged(3, otaType, mDevId, null);
                }
            }
        });
    }

    @Override
    public void onFailure(final int otaType, String code, String error) {
        L.d(TAG, "ota failed type:" + otaType);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModel != null) {
                    // The code and error text are dropped here, so the model gets status 2 with a
                    // null result. onFailureWithText sends a title and text instead.
                    mModel.onStatusChanged(2, otaType, mDevId, null);
                }
            }
        });
    }

    public void onFailureWithText(final int type, String code, final OTAErrorMessageBean messageBean) {
        L.d(TAG, "ota failed type:" + type);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModel != null) {
                    // messageBean must not be null, since its title and text make up the Result.
                    Result result = new Result(messageBean.getTitle(), messageBean.getText());
                    mModel.onStatusChanged(2, type, mDevId, result);
                }
            }
        });
    }

    @Override
    public void onProgress(final int otaType, final int progress) {
        L.d(TAG, "ota onsuccess progress:" + progress);
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModel != null) {
                    // The progress value is passed as the fourth argument where other statuses
                    // pass a Result or null.
                    mModel.onStatusChanged(1, otaType, mDevId, progress);
                }
            }
        });
    }

    public void onTimeout(final int otaType) {
        L.d(TAG, "ota ontimeout");
        ((Activity) mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (mModel != null) {
                    // Timeouts are reported as status 11.
                    mModel.onStatusChanged(11, otaType, mDevId, null);
                }
            }
        });
    }

    private boolean checkDevNetwok() {
        if (deviceBean == null) {
            return false;
        }
        if (deviceBean.isCloudOnline()) {
            return true;
        }
        return false;
    }

    private boolean isWifiBleDevice() {
        if (deviceBean != null) {
            // True only for Bluetooth devices whose product bean exists and reports Wi-Fi.
            if (deviceBean.isBluetooth() && deviceBean.getProductBean() != null && deviceBean.getProductBean().hasWifi()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the handler from BaseModel after the parent cleanup.
        mHandler = null;
        if (iTuyaOta != null) {
            // Detaches the listener before destroying the instance, so that late SDK events do not
            // reach this model.
            iTuyaOta.setOtaListener(null);
            iTuyaOta.onDestroy();
        }
        mModel = null;
        iTuyaOta = null;
    }

    /**
     * Uses the otaBusiness made in init, and maps a failure to the BusinessResponse error code and
     * message.
     */
    public void queryOTAProgress(String devId, int type,final ITuyaResultCallback<OTAProgressBean> callback) {
        otaBusiness.queryOtaProgress(devId, type, new Business.ResultListener<OTAProgressBean>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, OTAProgressBean otaProgressBean, String s) {
                callback.onError(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, OTAProgressBean otaProgressBean, String s) {
                callback.onSuccess(otaProgressBean);
            }
        });
    }

    public void getAutoUpgradeState(final ITuyaDataCallback<Integer> callback) {
        // When no OTA instance exists the callback is never called.
        if (iTuyaOta != null) {
            iTuyaOta.getAutoUpgradeSwitchState(new ITuyaDataCallback<Integer>() {
                @Override
                public void onSuccess(Integer result) {
                    if (callback != null) {
                        callback.onSuccess(result);
                    }
                }

                @Override
                public void onError(String errorCode, String errorMessage) {
                    if (callback != null) {
                        callback.onError(errorCode, errorMessage);
                    }
                }
            });
        }
    }

    /**
     * Sends the new switch value through the SDK. Like the getter, it does nothing when iTuyaOta
     * is null.
     */
    public void switchAutoUpgradeState(int value, final IResultCallback callback) {
        if (iTuyaOta != null) {
            iTuyaOta.changeAutoUpgradeSwitchState(value, new IResultCallback() {
                @Override
                public void onError(String code, String error) {
                    if (callback != null) {
                        callback.onError(code, error);
                    }
                }

                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }
            });
        }
    }


}

/*
 * Follows one device through a single MQTT manager and event-bus notifications. The constructor
 * loads the bean, subscribes to events and registers the manager, and onEventMainThread refreshes
 * the bean, posts handler messages or closes the camera screen as events arrive. Getters read
 * through the bean and fall back to null or false. onDestroy reverses the registrations and clears
 * the bean.
 */
package com.tuya.smart.camera.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public abstract class BaseStationModel extends BaseModel implements IPanelModel, CameraNotifyEvent {
    protected DeviceBean mDeviceBean;
    protected boolean isFont;
    protected ITuyaMqttCameraDeviceManager mMQTTGWCamera;

    public BaseStationModel(Context context, String devId, SafeHandler safeHandler) {
        super(context, safeHandler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // A missing device closes the screen and returns before event-bus registration and manager
        // creation, so mMQTTGWCamera stays null.
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }
        TuyaSmartSdk.getEventBus().register(this);
        // Only the manager built with extra argument 1 exists here, and it is keyed by this
        // device's own id.
        mMQTTGWCamera = new MqttIPCCameraDeviceManager(devId, this, 1);
        mMQTTGWCamera.registorTuyaDeviceListener();
    }

    /**
     * Refreshes only for an event naming this same non-empty device id. A null result from the
     * cache leaves the bean null, after which later resets are skipped.
     */
    private void reset(String devId) {
        if (null != mDeviceBean && mDeviceBean.getDevId().equals(devId) && !TextUtils.isEmpty(devId)) {
            mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        }
    }

    @Override
    public String getDeviceName() {
        if (mDeviceBean != null) {
            return mDeviceBean.getName();
        }
        return null;
    }


    @Override
    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    @Override
    public boolean inOnline() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsOnline();
        }
        return false;
    }

    @Override
    public int getSdkProvider() {
        // Always 0; no provider is read from the bean in this model.
        return 0;
    }

    @Override
    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    @Override
    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    public void onEventMainThread(CameraNotifyModel cameraNotifyModel) {
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == cameraNotifyModel.getAction()) {
            // Any removal event closes the screen at once; no dialog is shown and the event's
            // device id is not compared.
            ActivityUtils.finishCamera();
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == cameraNotifyModel.getAction()) {
            reset(cameraNotifyModel.getDevId());
            TuyaCameraSDK.setRemoteOnline(cameraNotifyModel.getDevId());
            mHandler.sendEmptyMessage(2070);
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == cameraNotifyModel.getAction()) {
            mHandler.sendMessage(MessageUtil.getMessage(2095, cameraNotifyModel.getObj()));
        } else if (CameraNotifyModel.ACTION.DEVICE_STATUS == cameraNotifyModel.getAction()) {
            L.e("Station ", "DEVICE_STATUS " + cameraNotifyModel.getDevId());
            reset(cameraNotifyModel.getDevId());
            // The screen is closed before 2097 is posted, so the status message still goes to the
            // handler when the device has vanished.
            if (null == mDeviceBean) {
                ActivityUtils.finishCamera();
            }
            mHandler.sendMessage(MessageUtil.getMessage(2097, cameraNotifyModel.getObj()));
        }
    }

    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
        if (null != mMQTTGWCamera) {
            mMQTTGWCamera.unRegistorTuyaDeviceListener();
            mMQTTGWCamera.onDestroy();
        }
        // After this, every getter returns null or false.
        mDeviceBean = null;
    }

    @Override
    public boolean isShare() {
        if (mDeviceBean != null) {
            return mDeviceBean.getIsShare();
        }
        return false;
    }

    @Override
    public void onPause() {
        isFont = false;
    }

    @Override
    public void onResume() {
        // isFont is true only between onResume and onPause.
        isFont = true;
    }
}

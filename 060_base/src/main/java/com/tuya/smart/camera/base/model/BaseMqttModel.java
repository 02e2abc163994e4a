/*
 * Base model for a camera panel reached over MQTT. The constructor loads the device bean from the
 * home SDK cache, registers the MQTT listeners and subscribes to the event bus. onEventMainThread
 * turns removal, update, network and status events into handler messages, a home dialog or a close
 * of the camera screen. Getters read through mDeviceBean and return null or false once onDestroy
 * has cleared it.
 */
package com.tuya.smart.camera.base.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.base.utils.DeviceInfoUtils;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.TuyaCameraSDK;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public abstract class BaseMqttModel extends BaseModel implements IPanelModel, CameraNotifyEvent {
    protected DeviceBean mDeviceBean;
    protected String parentId;
    protected String mNodeId;
    /**
     * Chooses what a DEVICE_REMOVE event does: true just closes the camera screen, false asks the
     * home page to show the unbound dialog.
     */
    protected boolean selfRemove;
    protected int sdkProvider;
    protected boolean isFont;
    protected ITuyaMqttCameraDeviceManager mMQTTCamera;
    protected ITuyaMqttCameraDeviceManager mMQTTGWCamera;

    public BaseMqttModel(Context context, String devId, SafeHandler safeHandler) {
        super(context, safeHandler);
        // The main MQTT manager is created and registered before the bean lookup, so it exists
        // even when the constructor returns early.
        mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        mMQTTCamera.registorTuyaDeviceListener();
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // With no bean, the screen is closed and the constructor returns before event-bus
        // registration, leaving sdkProvider at 0 and mMQTTGWCamera null.
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }
        sdkProvider = DeviceInfoUtils.getSDKProviderByDeviceBean(mDeviceBean);
        // For provider 3, the bean's mesh id becomes parentId and a second manager, given 1 as
        // extra argument, is registered for that parent; onDestroy tears down both.
        if (sdkProvider == 3) {
            parentId = mDeviceBean.getMeshId();
            mNodeId = mDeviceBean.getNodeId();
            mMQTTGWCamera = new MqttIPCCameraDeviceManager(parentId, this,
                    1);
            mMQTTGWCamera.registorTuyaDeviceListener();
        }
        TuyaSmartSdk.getEventBus().register(this);
    }

    /**
     * Refreshes the bean only for an event about this same device; a null bean, an empty id or
     * another device's id leaves it unchanged. If the cache no longer holds the device, the bean
     * becomes null and later resets do nothing.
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
        return sdkProvider;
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
            // When not self-removed, the router asks the home page to show the "devRemove" dialog
            // with the unbound text; this screen is not finished here.
            if (!selfRemove) {
                L.i("Camera", "device remove Dialog ");
                UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "home");
                urlBuilder.putString("event_type", "show_dialog");
                urlBuilder.putString("dialog_id", "devRemove");
                urlBuilder.putString("dialog_txt", AppUtils.getContext().getString(R.string.device_has_unbinded));
                UrlRouter.execute(urlBuilder);
            } else {
                ActivityUtils.finishCamera();
            }
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == cameraNotifyModel.getAction()) {
            reset(cameraNotifyModel.getDevId());
            // After the refresh, the device is marked remote-online in the camera SDK and message
            // 2070 is posted with no payload.
            TuyaCameraSDK.setRemoteOnline(cameraNotifyModel.getDevId());
            mHandler.sendEmptyMessage(2070);
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == cameraNotifyModel.getAction()) {
            mHandler.sendMessage(MessageUtil.getMessage(2095, cameraNotifyModel.getObj()));
        } else if (CameraNotifyModel.ACTION.DEVICE_STATUS == cameraNotifyModel.getAction()) {
            // The status payload is posted as 2097 before reset, so the handler gets it even if
            // the refreshed bean turns out null and the screen is then closed.
            mHandler.sendMessage(MessageUtil.getMessage(2097, cameraNotifyModel.getObj()));
            reset(cameraNotifyModel.getDevId());
            if (null == mDeviceBean) {
                ActivityUtils.finishCamera();
            }
        }
    }

    @Override
    public void onDestroy() {
        TuyaSmartSdk.getEventBus().unregister(this);
        if (null != mMQTTCamera) {
            mMQTTCamera.unRegistorTuyaDeviceListener();
            mMQTTCamera.onDestroy();
        }
        if (null != mMQTTGWCamera) {
            mMQTTGWCamera.unRegistorTuyaDeviceListener();
            mMQTTGWCamera.onDestroy();
        }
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
        isFont = true;
    }


    /**
     * Forwards the SD card state only to the main manager, never to the gateway one, and does
     * nothing if that manager is absent.
     */
    protected void processDpSDStatus(boolean isSDCardOffline) {
        if (null != mMQTTCamera) {
            mMQTTCamera.processDpSDStatus(isSDCardOffline);
        }
    }

}

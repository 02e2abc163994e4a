/*
 * Base model for face screens tied to one camera device. It looks up the DeviceBean by id,
 * registers for camera notifications on the event bus, and creates the MQTT camera manager that
 * subclasses use. Events become handler messages: removal routes a "devRemove" dialog to home, an
 * update reloads the bean and sends 2070, and a network change sends 2095 with the event payload.
 * onDestroy unregisters, tears down the manager and clears the bean, after which getUUID and
 * getProductId return null.
 */
package com.tuya.smart.ipc.recognition.model;

import android.content.Context;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.api.router.UrlBuilder;
import com.tuya.smart.api.router.UrlRouter;
import com.tuya.smart.camera.base.R;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.camera.utils.AppUtils;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.bean.DeviceBean;

public class BaseFaceModel extends BaseModel implements CameraNotifyEvent {

    protected ITuyaMqttCameraDeviceManager mMQTTCamera;

    protected DeviceBean mDeviceBean;

    public BaseFaceModel(Context ctx, String devId, SafeHandler mHandler) {
        super(ctx, mHandler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // With no device, the camera screen is finished and the constructor returns early: nothing
        // is registered and mMQTTCamera stays null, so subclasses must null-check it.
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }
        TuyaSmartSdk.getEventBus().register(this);

        // A failure here is only printed; mMQTTCamera stays null while the model is still
        // registered for events.
        try {
            mMQTTCamera = new MqttIPCCameraDeviceManager(devId, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    protected void reset() {
        if (mDeviceBean != null) {
            // Re-reads the bean by its own id; if the device is gone this yields null, and later
            // resets stop refreshing.
            mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(mDeviceBean.getDevId());
        }
    }

    public String getUUID() {
        if (mDeviceBean != null) {
            return mDeviceBean.getUuid();
        }
        return null;
    }

    public String getProductId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getProductId();
        }
        return null;
    }

    /**
     * Receives CameraNotifyModel events through the event bus registration made in the
     * constructor.
     */
    public void onEventMainThread(CameraNotifyModel model) {
        if (CameraNotifyModel.ACTION.DEVICE_REMOVE == model.getAction()) {
            L.d("Camera", "device remove Dialog ");
            UrlBuilder urlBuilder = new UrlBuilder(AppUtils.getContext(), "home");
            urlBuilder.putString("event_type", "show_dialog");
            urlBuilder.putString("dialog_id", "devRemove");
            urlBuilder.putString("dialog_txt", AppUtils.getContext().getString(R.string.device_has_unbinded));
            UrlRouter.execute(urlBuilder);
        } else if (CameraNotifyModel.ACTION.DEVICE_UPDATE == model.getAction()) {
            // Reloads the bean before the message so a handler reading device data sees the
            // update.
            reset();
            // device info changed
            mHandler.sendEmptyMessage(2070);
        } else if (CameraNotifyModel.ACTION.NETWORK_STATUS == model.getAction()) {
            // network status changed
            mHandler.sendMessage(MessageUtil.getMessage(2095, model.getObj()));
        }
    }

    @Override
    public void onDestroy() {
        // Unregisters first so no event can call reset or mHandler during teardown.
        TuyaSmartSdk.getEventBus().unregister(this);
        if (null != mMQTTCamera) {
            mMQTTCamera.onDestroy();
        }
        mDeviceBean = null;
    }
}

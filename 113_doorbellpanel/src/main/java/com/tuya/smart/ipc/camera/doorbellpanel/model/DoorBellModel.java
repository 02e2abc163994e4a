/*
 * Shows the latest doorbell snapshot and sends doorbell call feedback for one device over MQTT.
 * When a DeviceBean is given, the constructor registers on the event bus, creates and registers an
 * MQTT device manager, and reports any snapshot the manager already holds as result 1001. Later
 * DOOR_BELL_PICTURE events read the snapshot again and report 1001, or error 1002 when there is
 * none. With a null bean nothing is registered, and sendDoorBellCall only logs.
 */
package com.tuya.smart.ipc.camera.doorbellpanel.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.devicecontrol.ITuyaMqttCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.MqttIPCCameraDeviceManager;
import com.tuya.smart.camera.devicecontrol.mode.DoorBellFeedbackMode;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;
import com.tuya.smart.sdk.bean.DeviceBean;

public class DoorBellModel extends BaseModel implements IDoorBellModel,CameraNotifyEvent {

    private static final String TAG ="DoorBellModel";

    private DeviceBean mDeviceBean;
    private ITuyaMqttCameraDeviceManager mMqttSmartCamera;

    public DoorBellModel(Context context, SafeHandler handler, DeviceBean devId) {
        super(context, handler);
        this.mDeviceBean = devId;
        if (mDeviceBean != null){
            TuyaSmartSdk.getEventBus().register(this);
            mMqttSmartCamera = new MqttIPCCameraDeviceManager(devId.getDevId(),this);
            mMqttSmartCamera.registorTuyaDeviceListener();
            getDoorBellPicture();
        }
    }

    private void getDoorBellPicture() {
        Object pic = mMqttSmartCamera.getDoorBellPicture();
        // String.valueOf(null) gives "null", which is not empty, so the null check is what skips a
        // missing picture.
        String picStr = String.valueOf(pic);
        if (null != pic && !TextUtils.isEmpty(picStr)){
            resultSuccess(1001,picStr);
        }

    }

    /**
     * 门铃交互
     * @param event event
     */
    public void onEventMainThread(CameraNotifyModel event) {
        // Runs for each camera notification; only DOOR_BELL_PICTURE is handled and all other
        // actions are ignored.
        L.d(TAG, "CameraNotifyModel " + event.toString());
        switch (event.getAction()){
            case DOOR_BELL_PICTURE:
                doorBellPictureEventDeal(event);
                break;
            default:
                break;
        }
    }

    private void doorBellPictureEventDeal(CameraNotifyModel event) {
        // Reads the picture from the manager, not from the event. Unlike the constructor it has no
        // empty check, so an empty value is still reported as 1001.
        Object pic = mMqttSmartCamera.getDoorBellPicture();
        if (null != pic){
            resultSuccess(1001,String.valueOf(pic));
        }else {
            resultError(1002,"door_bell_picture_error","null");
        }

    }

    @Override
    public void onDestroy() {
        // Undoes registration only when a bean was present, matching the constructor, which
        // registers nothing otherwise.
        if (mDeviceBean != null){
            TuyaSmartSdk.getEventBus().unregister(this);
            if (null != mMqttSmartCamera){
                mMqttSmartCamera.unRegistorTuyaDeviceListener();
                mMqttSmartCamera = null;
            }
        }

    }

    /**
     * 发送门铃通话命令
     * @param doorBellFeedbackMode mode
     */
    @Override
    public void sendDoorBellCall(DoorBellFeedbackMode doorBellFeedbackMode) {
        // Feedback is sent only when the manager exists and the device reports support; otherwise
        // only a log line is written.
        if(null != mMqttSmartCamera && mMqttSmartCamera.isSupportDoorBellFeedback()){
            mMqttSmartCamera.setDoorBellFeedback(doorBellFeedbackMode);
        }else{
            L.i(TAG,"sendDoorBellCall failed");
        }

    }

}

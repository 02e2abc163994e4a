/*
 * Base model for cloud video playback. The constructor looks up the device by id, picks a playback
 * engine from the device's skills and UI name, and creates the cloud business helper. As an
 * OnP2PCameraListener, it forwards only the YUV-frame callback's value to the main handler; the
 * other callbacks do nothing here. It also gives the device id and UUID, using the parent
 * recorder's UUID when the device sits under an nvr or dvr.
 */
package com.tuya.smart.ipc.cloud.panel.model;

import android.content.Context;
import android.text.TextUtils;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.android.mvp.model.BaseModel;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.ipccamerasdk.cloud.ITYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.cloud.TYCloudCamera;
import com.tuya.smart.camera.ipccamerasdk.utils.CameraConstant;
import com.tuya.smart.camera.utils.ActivityUtils;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.ipc.cloud.panel.business.CameraCloudBusiness;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.nio.ByteBuffer;

public abstract class BaseCloudModel extends BaseModel implements OnP2PCameraListener {
    /**
     * Null when the lookup failed or after onDestroy; getDevId and getUUID then return null.
     */
    protected     DeviceBean mDeviceBean;
    protected CameraCloudBusiness mCameraBusiness;
    protected ITYCloudCamera mCloudCamera;
    /**
     * Starts as the value CameraConstant.getsdkProvider reads from the skills, is changed to 4 for
     * the fisheye UI name, and stays 0 when the device is missing.
     */
    protected int sdkProvider;

    private static final String EAPIL_UINAME = "singleHalfFisheyeCamera";

    private static final String EAPIL_CLOUD_PLAYER = "com.tuya.smart.ipc.fisheye.sdk.EapilCloudPlayer";
    protected boolean isFont;

    public  BaseCloudModel(Context ctx, String devId, SafeHandler mainHandler) {
        super(ctx, mainHandler);
        mDeviceBean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        // On a missing device it calls ActivityUtils.finishCamera and returns early, so
        // mCloudCamera and mCameraBusiness stay null.
        if (mDeviceBean == null) {
            ActivityUtils.finishCamera();
            return;
        }

        sdkProvider = CameraConstant.getsdkProvider(mDeviceBean.getSkills());
        if (sdkProvider == 2) {
            //当前为云sdk时候
            if (!TextUtils.isEmpty(mDeviceBean.getUiName()) && EAPIL_UINAME.equals(mDeviceBean.getUiName())) {
                //当前为鱼眼摄像机
                sdkProvider = 4;
                try {
                    // Loaded by name through reflection with its no-argument constructor, so there
                    // is no compile-time dependency. Any exception, including a failed cast, falls
                    // back to TYCloudCamera while sdkProvider stays 4.
                    mCloudCamera = (ITYCloudCamera) Class.forName(EAPIL_CLOUD_PLAYER).getConstructor().newInstance();
                } catch (Exception e) {
                    mCloudCamera =new TYCloudCamera();
                }
            } else {
                //当前为云sdk的普通摄像机
                mCloudCamera = new TYCloudCamera();
            }
        } else {
            //当前为非云通道的摄像机
            mCloudCamera = new TYCloudCamera();
        }
        initBusiness();
    }

    public String getDevId() {
        if (mDeviceBean != null) {
            return mDeviceBean.getDevId();
        }
        return null;
    }

    public String getUUID() {
        if (mDeviceBean != null) {
            String uuid = null;
            // For a recorder sub-device, the meshId holds the parent's device id, and that
            // parent's UUID is returned instead of the device's own.
            if (isNvrSubDevice(mDeviceBean)){
                String nvrDevId =mDeviceBean.getMeshId();
                uuid= TuyaHomeSdk.getDataInstance().getDeviceBean(nvrDevId).getUuid();
            }else {
                uuid = mDeviceBean.getUuid();
            }
            return uuid;
        }
        return null;
    }

    private void initBusiness() {
        mCameraBusiness = new CameraCloudBusiness();
    }

    private boolean isNvrSubDevice(DeviceBean deviceBean) {
        // Without a meshId, or when the parent id has no cached device, the device is treated as
        // standalone.
        if(null==deviceBean.getMeshId()) return false;
        DeviceBean jzBean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceBean.getMeshId());
        if (null == jzBean) {
            return false;
        }
        // Only the parent categories "nvr" and "dvr" count; any other category returns false.
        String category = jzBean.getProductBean().getCategory();
        return category.equals("nvr") || category.equals("dvr");
    }

    public void onDestroy() {
        mDeviceBean = null;
        if (null != mCameraBusiness) {
            mCameraBusiness.onDestroy();
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(int bufOutIndex, byte[] buffer, int length, int headlen, byte[] header, boolean isIframe, int codecId) {

    }

    @Override
    public void onReceiveFrameYUVData(int bufOutIndex, ByteBuffer bufferY, ByteBuffer buff, ByteBuffer u, int width, int height, int buftime, int r, long p, long progress, long totalTime, Object userData) {
        // Sends p as the message object with what 2080 and arg 0. All other frame arguments are
        // ignored.
        mHandler.sendMessage(MessageUtil.getMessage(2080,0, p));

    }


    @Override
    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {

    }

    @Override
    public void onReceiveSpeakerEchoData(ByteBuffer byteBuffer, int sampleRate) {

    }

    @Override
    public void onReceiveAudioBufferData(int sampleRate, int channel, int bits, long timestamp, long progress, long totaltime) {
    }
}

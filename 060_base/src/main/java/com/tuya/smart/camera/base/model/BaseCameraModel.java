/*
 * Adds peer-to-peer camera handling on top of the MQTT device model. The constructor builds the
 * P2P camera and OTA manager only when the parent found a device bean. onResume and onPause attach
 * and detach this model as the P2P listener, and frame and session callbacks are posted to the
 * handler as messages. onDestroy releases the OTA manager and P2P camera before the parent
 * unregisters events and drops the bean.
 */
package com.tuya.smart.camera.base.model;

import android.content.Context;

import com.tuya.smart.android.common.utils.SafeHandler;
import com.tuya.smart.camera.base.utils.MessageUtil;
import com.tuya.smart.camera.camerasdk.typlayer.callback.OnP2PCameraListener;
import com.tuya.smart.camera.devicecontrol.ota.IIPCOTAManager;
import com.tuya.smart.camera.devicecontrol.ota.IPCOTAManager;
import com.tuya.smart.camera.middleware.p2p.ISyteNoCameraP2P;
import com.tuya.smart.camera.middleware.p2p.SyteNoCameraP2PFactory;
import com.tuya.smart.camera.utils.event.CameraEventSender;
import com.tuya.smart.camera.utils.event.CameraNotifyEvent;
import com.tuya.smart.camera.utils.event.model.CameraNotifyModel;

import java.nio.ByteBuffer;

public abstract class BaseCameraModel extends BaseMqttModel implements IPanelModel, CameraNotifyEvent, OnP2PCameraListener {
    protected IIPCOTAManager mIPCOTAManager;
    protected ISyteNoCameraP2P<Object> mSyteNoCamera;



    public BaseCameraModel(Context context, String devId, SafeHandler safeHandler) {
        super(context, devId, safeHandler);
        // When the parent closed the screen because the device is missing, both managers stay
        // null, so isInitCamera and isConnect return false.
        if (mDeviceBean != null) {
            mSyteNoCamera = SyteNoCameraP2PFactory.createCameraP2PInside(sdkProvider, devId);
            // A failure to get the OTA manager is only printed; mIPCOTAManager stays null, which
            // onDestroy tolerates.
            try {
                mIPCOTAManager = IPCOTAManager.getInstance(devId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean isInitCamera() {
        return mSyteNoCamera != null;
    }

    @Override
    public int getSdkProvider() {
        return sdkProvider;
    }

    @Override
    public boolean isConnect() {
        if (null != mSyteNoCamera) {
            return mSyteNoCamera.isConnecting();
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        if (null != mSyteNoCamera) {
            // Paired with registration in onResume, so this model is the listener only between
            // resume and pause.
            mSyteNoCamera.removeOnP2PCameraListener();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mSyteNoCamera != null) {
            mSyteNoCamera.registorOnP2PCameraListener(this);
        }
    }

    @Override
    public void onDestroy() {
        if (null != mIPCOTAManager) {
            mIPCOTAManager.onDestroy();
        }
        if (null != mSyteNoCamera) {
            mSyteNoCamera.destroyCameraBusiness();
            mSyteNoCamera.destroyP2P();
        }
        // Nulling the field makes isInitCamera and isConnect report false after destroy. The
        // parent's onDestroy runs last, so the device bean is still set during camera teardown.
        mSyteNoCamera = null;
        super.onDestroy();
    }

    public void receiveFrameDataForMediaCodec(int avChannel, byte[] buf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe, int codecId) {

    }

    public void onReceiveFrameYUVData(int sessionId, ByteBuffer y, ByteBuffer u, ByteBuffer v, int width, int height,
                                      int nFrameRate, int nIsKeyFrame, long timestamp, long nProgress, long nDuration, Object camera) {
        // Each YUV frame posts message 2080 with arg 0 and the frame timestamp; the image buffers
        // are not forwarded.
        mHandler.sendMessage(MessageUtil.getMessage(2080, 0, timestamp));
    }

    public void onReceiveAudioBufferData(int nSampleRate, int nChannelNum, int nBitWidth, long nTimeStamp, long progress, long duration) {

    }

    public void onSessionStatusChanged(Object camera, int sessionId, int sessionStatus) {
        // The status goes out as message 2033 with arg 1. A session-start success event, tagged
        // with this object's identity hash, is sent whatever the status value is.
        mHandler.sendMessage(MessageUtil.getMessage(2033, 1, sessionStatus));
        CameraEventSender.sendSuccessEvent(getDevId(), CameraNotifyModel.ACTION.SESSION, CameraNotifyModel.SUB_ACTION.START, System.identityHashCode(this));
    }

    public void onReceiveSpeakerEchoData(ByteBuffer pcm, int sampleRate) {

    }

}
